// Stand-in for the ToBid/WindMill ad SDK (com.windmill.sdk): the reward handed over when a reward video has played.
package com.windmill.sdk.reward;

/**
 * Empty here; the real class carries the reward's details.
 */
public class WMRewardInfo {
}
