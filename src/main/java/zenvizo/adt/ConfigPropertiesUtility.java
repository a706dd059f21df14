/*
 * Adds or updates one named property in an owner's property array. The two-argument form takes the
 * type from the value's runtime class.
 */
package zenvizo.adt;

import zenvizo.server.deploy.ConfigProperty;

public class ConfigPropertiesUtility
{
    ConfigPropertiesOwner cpOwner;

    public ConfigPropertiesUtility(ConfigPropertiesOwner cpOwner)
    {
        this.cpOwner = cpOwner;
    }

    public void setConfigProperty(String propName, Object propValue)
    {
        // The type is the runtime class name, e.g. an Integer gives "java.lang.Integer"; a null
        // value throws here, before the catching overload is reached.
        setConfigProperty(propName, propValue, propValue.getClass().getName());
    }

    public void setConfigProperty(String propName, Object propValue, String propType)
    {
        try
        {
            Object oldValue = null;

            ConfigProperty[] cpArray = cpOwner.getConfigProperty();
            int i=0;
            int len = 0;
            if (cpArray != null)
            {
                len = cpArray.length;
                for (i=0; i<len; i++)
                {
                    // Finds the first entry with the same name; i keeps its index after the break.
                    if (propName.equals(cpArray[i].getConfigPropertyName()))
                    {
                        oldValue = cpArray[i].getConfigPropertyValue();
                        break;
                    }
                }
            }

            ConfigProperty[] cpArray2 = null;
            ConfigProperty cp;
            // An existing entry is reused only when its value is non-null; otherwise a new entry
            // with this name is appended.
            if (oldValue != null)
            {
                cp = cpArray[i];
            }
            else
            {
                cp = new ConfigProperty();
                cp.setConfigPropertyName(propName);

                // Copies the entries into an array one longer with the new entry last; a null
                // owner array gives a single-element array.
                cpArray2 = new ConfigProperty[len+1];
                int j = 0;
                for (j=0; j<len; j++)
                    cpArray2[j] = cpArray[j];
                cpArray2[j] = cp;
            }

            // A null value is stored as an empty string.
            if (propValue == null) propValue = "";

            cp.setConfigPropertyType(propType);
            cp.setConfigPropertyValue(propValue);

            if (cpArray2 != null)
            {
                cpOwner.setConfigProperty(cpArray2);
            }
        }
        catch (Exception ex)
        {

        }
    }
}
