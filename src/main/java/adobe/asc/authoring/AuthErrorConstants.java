/*
 * Error kinds for AuthCompilerHandler.authError, numbered 5000 to 5009.
 * kError_SwcDefUsingFrameScripts and kError_NoPlayerGlobal are still sent to native code but are
 * not counted as errors.
 */
package adobe.asc.authoring;

public interface AuthErrorConstants
{
	public static final int kError_SymbolClassBaseClass       =5000;
	public static final int kError_PackagedDefLocation        =5001;
	public static final int kError_SwcDefUsingFrameScripts    =5002;
	public static final int kError_CodeGenerateFailed         =5003;
	public static final int kError_NoPlayerGlobal             =5004;
	public static final int kError_OptimizeFailed             =5005;
	public static final int kError_MoreThanOneDefinition      =5006;
	public static final int kError_MustHaveOneDefinition      =5007;
	public static final int kError_WrongDefinitionName        =5008;
	public static final int kError_SwcDefNotFound        	  =5009;
}
