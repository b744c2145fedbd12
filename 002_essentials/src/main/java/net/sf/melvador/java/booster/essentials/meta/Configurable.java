/*
 * Receives a configuration of the type parameter and keeps an ObjectDescription, which can be read
 * and replaced separately.
 */
package net.sf.melvador.java.booster.essentials.meta;

import net.sf.melvador.java.booster.essentials.meta.objects.ObjectDescription;

public interface Configurable<ConfigurationClass> {

    ObjectDescription getConfigurationDescription();

    void setConfigurationDescription(ObjectDescription configurationDescription);

    void setConfiguration(ConfigurationClass configuration);

}
