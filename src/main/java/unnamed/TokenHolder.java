/*
 * Pairs a name with a required config. The getClass call throws NullPointerException for a null
 * config, while the name may be null.
 */
package unnamed;

public final class TokenHolder {
    public final String name;
    public final TokenConfig config;

    public TokenHolder(String name, TokenConfig config) {
        config.getClass();
        this.name = name;
        this.config = config;
    }
}
