/*
 * Extends Component with a tooltip, a custom UI file, a custom UI display value and a minimum
 * player version. The icon, preview and custom UI paths can each be read in two forms: the stored
 * path, or just the file name after the last separator. AuthSwc reads the stored path from disk
 * and uses the file name as the archive entry name.
 */
package flex2.compiler.swc;

public class AuthComponent extends Component
{
    private String toolTip = null;
    private String customUI = null;
    private Long customUIDisplay = null;
    private String minimumPlayerVersion = null;
    
    public AuthComponent()
    {
        super();
    }

    public AuthComponent(String className, String name, String category)
    {
        super (className, name, category);
    }

	/**
	 * Looks for '/' first and falls back to '\\' only when there is no '/', so
	 * "assets/img\\btn.png" gives "img\\btn.png". Null stays null, and a name with no separator is
	 * returned whole.
	 */
	public String getIcon()
	{
		if (icon == null)
		{
			return null;
		}

		int sepIdx = icon.lastIndexOf("/");
		
		if (sepIdx < 0)
		{
			sepIdx = icon.lastIndexOf("\\");
			
			if (sepIdx < 0)
			{
				return icon;
			}
		}
		
		return icon.substring(sepIdx + 1);
	}
	
	public String getIconFullPath()
	{
		return icon;
	}
    
    /**
     * Strips the directory part with the same rule as getIcon, '/' taking priority over '\\'.
     */
    public String getPreview() 
    {
        if (preview == null)
        {
            return null;
        }

		int sepIdx = preview.lastIndexOf("/");
		
		if (sepIdx < 0)
		{
			sepIdx = preview.lastIndexOf("\\");
			
			if (sepIdx < 0)
			{
				return preview;
			}
		}
		
		return preview.substring(sepIdx + 1);
    }
    
	public String getPreviewFullPath()
	{
		return preview;
	}

    public String getToolTip() 
    {
        return toolTip;
    }

    public void setToolTip(String toolTip )
    {
        this.toolTip = toolTip;
    }
    
	/**
	 * Strips the directory part with the same rule as getIcon; the full path is kept for
	 * getCustomUIFullPath.
	 */
	public String getCustomUI()
	{
        if (customUI == null)
        {
            return null;
        }
        
        int sepIdx = customUI.lastIndexOf("/");
        
        if (sepIdx < 0)
        {
            sepIdx = customUI.lastIndexOf("\\");
            
            if (sepIdx < 0)
            {
                return customUI;
            }
        }
		
		return customUI.substring(sepIdx + 1);
	}
    
	public String getCustomUIFullPath()
	{
		return customUI;
	}

	public void setCustomUI(String customUI)
	{
		this.customUI = customUI;
	}
	
    public Long getCustomUIDisplay()
    {
        return customUIDisplay;
    }

    public void setCustomUIDisplay(Long display)
    {
         this.customUIDisplay = display;
    }
    
    public String getMinimumPlayerVersion()
    {
        return minimumPlayerVersion;
    }
    
    public void setMinimumPlayerVersion(String minimumPlayerVersion)
    {
        this.minimumPlayerVersion = minimumPlayerVersion;
    }
}
