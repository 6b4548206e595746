/*
 * Holds one string bound to the JSON key success; it is set in the constructor and has no setter.
 */
package com.garvafen.models.parsing;

import com.google.gson.annotations.SerializedName;

public class ParsingSuccess
{
    @SerializedName( "success" )
    private String mSuccess;

    public ParsingSuccess( String success )
    {
        mSuccess = success;
    }

    public String getSuccess()
    {
        return mSuccess;
    }

}
