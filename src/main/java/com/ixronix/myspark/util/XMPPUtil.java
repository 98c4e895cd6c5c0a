package com.ixronix.myspark.util;

import app.util.SmackProviderRegistrar;

import org.jivesoftware.smack.provider.ProviderManager;

/** The provider set-up under the older chat's name; see app.util.SmackProviderRegistrar. */
public class XMPPUtil {

	public static void configure(ProviderManager pm) {
		SmackProviderRegistrar.registerProviders(pm);
	}
}
