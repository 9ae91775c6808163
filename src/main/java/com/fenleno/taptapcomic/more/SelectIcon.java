/*
 * Maps fixed image-name tokens to drawable resources by position, so emotionImgNames[i]
 * corresponds to emotionImgs[i]. getDrawableId looks a name up by exact match.
 */
package com.fenleno.taptapcomic.more;

import com.fenleno.taptapcomic.R;

public class SelectIcon
{
	public static int[] emotionImgs = new int[] { R.drawable.step_create,
			R.drawable.step_edit, R.drawable.teach_edit, R.drawable.teach_save, R.drawable.teach_share };

	public static String[] emotionImgNames = new String[] { "**/howtouse01/**",
			"**/howtouse02/**", "**/howtouse03/**", "**/howtouse04/**", "**/howtouse05/**" };

	
	public static String[] replaceStrings(String[] strings, String[] replacements) {

		String[] newStr = new String[strings.length];

		for (int i = 0; i < strings.length; i++) {

			// Replacing a whole string used as its own target yields replacements[i]; replacements
			// must be at least as long as strings.
			newStr[i] = strings[i].replace(strings[i], replacements[i]);
		}

		return newStr;

	}

	public static int getDrawableId(String imgName) {
		int drawableId = -1;

		boolean isImgNamesFound = false;

		if (!isImgNamesFound) {
			for (int i = 0; i < emotionImgNames.length; i++)
			{
				if (emotionImgNames[i].equals(imgName))
				{
					drawableId = emotionImgs[i];
					break;
				}
			}
			
			return drawableId;
			
		}

		return drawableId;

	}

}
