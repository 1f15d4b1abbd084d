// Stand-in for the vivo ad SDK (an ad service, not available here): a location the app may give
// the SDK through VCustomController.getLocation.
package com.vivo.mobilead.model;

public class VLocation {
}
