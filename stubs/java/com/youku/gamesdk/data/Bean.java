package com.youku.gamesdk.data;

/**
 * Stand-in for the Youku game SDK's {@code Bean} (not the real SDK): what its callbacks carry.
 */
public class Bean {
}
