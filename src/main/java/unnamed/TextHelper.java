package unnamed;

/**
 * Starts the string builders that the screens use to join paths and messages.
 */
public class TextHelper
{
	public static StringBuilder startBuilder(String p_text)
	{
		return new StringBuilder(p_text);
	}
}
