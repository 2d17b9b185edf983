package com.synotor.fut17packopener.players;

import java.util.List;

/**
 * One unlockable item of the asset sync, covering one or more player ids. Its players count as
 * owned only while it is both unlocked and owned.
 */
public class PlayerEntry {

    public boolean owned;
    public List<String> playerIds;
    boolean unlocked;

    public PlayerEntry(List<String> playerIds, boolean unlocked, boolean owned) {
        this.playerIds = playerIds;
        this.unlocked = unlocked;
        this.owned = owned;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    /**
     * Unlocked by a submitted SBC, whose reward pack then makes it owned.
     */
    public void unlock() {
        unlocked = true;
    }
}
