// Stand-in for the Bukkit API: the chat colours the plug-in names, written as '§' and a code.
package org.bukkit;

public enum ChatColor
{
	AQUA('b'), WHITE('f'), RED('c');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "\u00A7" + code;
	}

	// The given char becomes '§' wherever a colour (0-9, a-f) or format (k-o, r) code follows it.
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate)
	{
		return textToTranslate.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00A7");
	}
}
