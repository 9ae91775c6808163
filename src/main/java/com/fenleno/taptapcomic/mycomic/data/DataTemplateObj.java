/*
 * Stores one template element as a JSON object, keyed by the string constants, with typed getters
 * and setters over those keys. Each getter reads its key with getInt or getString. When the key is
 * missing or cannot be converted, the getter prints the stack trace and returns -1, or "" for the
 * picture id, instead of throwing. Each setter puts its value under the same key and replaces any
 * earlier value. compareTo compares the order values, so a sorted list runs from the lowest order
 * upward.
 */
package com.fenleno.taptapcomic.mycomic.data;

import org.json.JSONException;
import org.json.JSONObject;

public class DataTemplateObj extends JSONObject implements Comparable<DataTemplateObj>
{
    /**
     * These strings are the JSON field names that the getters and setters read and write. Renaming
     * one means data written under the old name is no longer found, and the getters fall back to
     * -1 or "".
     */
    public static final String Id = "iId";
    public static final String Type = "iType";
    public static final String Order = "iOrder";
    public static final String XPosition = "iXPosition";
    public static final String YPosition = "iYPosition";
    public static final String Width = "iWidth";
    public static final String Height = "iHeight";
    public static final String MaxWidth = "iMaxWidth";
    public static final String MaxHeight = "iMaxHeight";
    public static final String MinWidth = "iMinWidth";
    public static final String MinHeight = "iMinHeight";
    public static final String DefaultPictureResourceId = "strDefaultPictureResourceId";
    public static final String Direction = "iDirection";
    public static final String Rotation = "iRotation";

    /**
     * Values meant for the Type key. getType returns -1 when the key is absent, which matches
     * neither of them.
     */
    public static final int TYPE_ACTOR = 0;
    public static final int TYPE_BUBBLE = 1;

    /**
     * Starts with no keys, so every getter returns its fallback until the matching setter has run.
     */
    public DataTemplateObj() {}

    /**
     * Unlike the getters, this constructor does not catch JSONException, so malformed text makes
     * construction fail.
     */
    public DataTemplateObj(String jsonString) throws JSONException
    {
        super(jsonString);
    }

    public int getOrder()
    {
        // -1 is the fallback. A stored -1 and a missing key look the same to the caller.
        int iOrder = -1;
        try
        {
            iOrder = this.getInt(Order);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return iOrder;
    }

    public void setOrder(int iOrder)
    {
        try
        {
            // Overwrites any order already stored, so calling it twice keeps only the last value.
            this.put(Order, iOrder);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public int getType()
    {
        int iType = -1;
        try
        {
            iType = this.getInt(Type);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return iType;
    }

    public void setType(int iType)
    {
        try
        {
            this.put(Type, iType);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public int getXPosition()
    {
        int iXPosition = -1;
        try
        {
            iXPosition = this.getInt(XPosition);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return iXPosition;
    }

    public void setXPosition(int iXPosition)
    {
        try
        {
            this.put(XPosition, iXPosition);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public int getYPosition()
    {
        int iYPosition = -1;
        try
        {
            iYPosition = this.getInt(YPosition);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return iYPosition;
    }

    public void setYPosition(int iYPosition)
    {
        try
        {
            this.put(YPosition, iYPosition);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public int getWidth()
    {
        int iWidth = -1;
        try
        {
            iWidth = this.getInt(Width);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return iWidth;
    }

    public void setWidth(int iWidth)
    {
        try
        {
            this.put(Width, iWidth);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public int getHeight()
    {
        int iHeight = -1;
        try
        {
            iHeight = this.getInt(Height);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return iHeight;
    }

    public void setHeight(int iHeight)
    {
        try
        {
            this.put(Height, iHeight);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public int getMaxWidth()
    {
        int iMaxWidth = -1;
        try
        {
            iMaxWidth = this.getInt(MaxWidth);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return iMaxWidth;
    }

    public void setMaxWidth(int iMaxWidth)
    {
        try
        {
            this.put(MaxWidth, iMaxWidth);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public int getMaxHeight()
    {
        int iMaxHeight = -1;
        try
        {
            iMaxHeight = this.getInt(MaxHeight);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return iMaxHeight;
    }

    public void setMaxHeight(int iMaxHeight)
    {
        try
        {
            this.put(MaxHeight, iMaxHeight);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public int getMinWidth()
    {
        int iMinWidth = -1;
        try
        {
            iMinWidth = this.getInt(MinWidth);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return iMinWidth;
    }

    public void setMinWidth(int iMinWidth)
    {
        try
        {
            this.put(MinWidth, iMinWidth);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public int getMinHeight()
    {
        int iMinHeight = -1;
        try
        {
            iMinHeight = this.getInt(MinHeight);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return iMinHeight;
    }

    public void setMinHeight(int iMinHeight)
    {
        try
        {
            this.put(MinHeight, iMinHeight);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public String getPictureResourceId()
    {
        // The fallback is an empty string, not null, so callers need not null-check the result.
        String strPictureResourceId = "";
        try
        {
            // getString returns a stored number in its text form rather than failing.
            strPictureResourceId = this.getString(DefaultPictureResourceId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return strPictureResourceId;
    }

    public void setPictureResourceId(String strPictureResourceId)
    {
        try
        {
            // For JSONObject, putting null removes the key, so a later getPictureResourceId
            // returns "".
            this.put(DefaultPictureResourceId, strPictureResourceId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public int getDirection()
    {
        int iDirection = -1;
        try
        {
            iDirection = this.getInt(Direction);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return iDirection;
    }

    public void setDirection(int iDirection)
    {
        try
        {
            this.put(Direction, iDirection);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public int getRotation()
    {
        int iRotation = -1;
        try
        {
            iRotation = this.getInt(Rotation);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return iRotation;
    }

    public void setRotation(int iRotation)
    {
        try
        {
            this.put(Rotation, iRotation);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int compareTo(DataTemplateObj obj)
    {
        // A positive result puts this object after obj. For example, order 2 against order 5 gives
        // -3, so this one sorts first.
        int iResult = -1;
        try
        {
            iResult = this.getInt(Order) - obj.getOrder();
        } catch (JSONException e)
        {
            e.printStackTrace();
            // A missing order on this object counts as -1, the same fallback getOrder uses.
            // Against an order of 3 this gives -1 - 3 = -4.
            iResult = -1 - obj.getOrder();
        }
        return iResult;
    }
}
