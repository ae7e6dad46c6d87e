/*
 * Relays player broadcasts through PlayerReceiver, reading its default "track" and "artist"
 * extras.
 */
package com.raldeza.booster.volume.loudspeaker.main.controler;

public class HTCReceiver extends PlayerReceiver {
}
