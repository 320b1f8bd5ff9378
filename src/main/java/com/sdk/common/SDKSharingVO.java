package com.sdk.common;

/**
 * The link the game shares, with its title, caption, description and picture.
 */
public class SDKSharingVO {
	public String _link = "";
	public String _name = "";
	public String _caption = "";
	public String _description = "";
	public String _picture = "";
}
