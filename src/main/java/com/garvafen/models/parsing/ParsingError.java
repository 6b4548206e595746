/*
 * Holds a map from string keys to lists of strings, bound to the JSON key error through Gson's
 * SerializedName and settable by constructor or setter.
 */
package com.garvafen.models.parsing;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class ParsingError
{
    /**
     * The annotation fixes the JSON key, so renaming mErrors leaves the key error unchanged.
     */
    @SerializedName( "error" )
    private Map<String, List<String>> mErrors;

    public ParsingError( Map<String, List<String>> errors )
    {
        mErrors = errors;
    }

    public Map<String, List<String>> getErrors()
    {
        return mErrors;
    }

    public void setErrors( Map<String, List<String>> errors )
    {
        mErrors = errors;
    }
}
