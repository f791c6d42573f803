/*
 * One shared configuration, reached through getConfig, holding a log switch.
 */
package media.video.player.core;

public class PlayerConfig {

    private static final PlayerConfig CONFIG = new PlayerConfig();

    public boolean enableLog;

    public static PlayerConfig getConfig() {
        return CONFIG;
    }
}
