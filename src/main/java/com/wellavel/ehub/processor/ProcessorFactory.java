/*
 * Creates a processor by class name through reflection and hands it the context.
 */
package com.wellavel.ehub.processor;

import android.content.Context;
import android.util.Log;

public class ProcessorFactory {

    /**
     * Needs a public no-arg constructor; any failure is printed and null returned, as for a null
     * name.
     */
    public static BaseProcessor createProcessor(Context c, String className){
        BaseProcessor result = null;

        if (className == null) {
            Log.w(ProcessorFactory.class.getName(), "No processor!");
            return null;
        }
        try {
            Class<?> clss = Class.forName(className);
            Object o = clss.newInstance();
            result = (BaseProcessor) o;
            result.setContext(c);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return result;
    }
}
