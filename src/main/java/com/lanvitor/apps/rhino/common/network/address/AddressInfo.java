package com.lanvitor.apps.rhino.common.network.address;

/**
 * One address of the user's address list (AddressService); the app only counts them.
 */
public class AddressInfo {
}
