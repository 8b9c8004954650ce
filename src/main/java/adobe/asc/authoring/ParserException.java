package adobe.asc.authoring;

/**
 * ParserException signals that the authoring parser ran into an
 * error and should stop.
 *
 */
public final class ParserException extends Exception
{

	/**
	 * Carries only a message; no cause is attached.
	 */
	public ParserException(String message)
	{
		super(message);
	}

}
