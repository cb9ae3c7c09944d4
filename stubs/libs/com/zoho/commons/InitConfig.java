// Stand-in for Zoho SalesIQ (vendor repository, not served by any registry): the init options
// object; the app only creates it with no settings.
package com.zoho.commons;

public class InitConfig {
    public InitConfig() {
    }
}
