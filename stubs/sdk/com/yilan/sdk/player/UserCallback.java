/* Stand-in for the YiLan video SDK (not served): player events. The stand-in players send
 * 1 prepared, 2 playing, 3 paused and 6 complete. */
package com.yilan.sdk.player;

import com.yilan.sdk.player.entity.PlayData;

public interface UserCallback {

    boolean event(int type, PlayData data, int extra);
}
