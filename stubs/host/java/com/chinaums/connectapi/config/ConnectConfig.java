// Stand-in for the host app's connection settings (com.chinaums.connectapi.config.ConnectConfig);
// only the member this library reads.
package com.chinaums.connectapi.config;

public class ConnectConfig {
	/** true: trust umscert0624.pem; false: trust umscert.pem. */
	public static boolean useNewCertificate;
}
