// Stand-in for the Xiaomi game-center SDK's kind of game.
package com.xiaomi.gamecenter.sdk.entry;

public enum MiGameType {
	online
}
