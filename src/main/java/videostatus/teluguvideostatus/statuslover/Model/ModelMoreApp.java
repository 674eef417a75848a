/*
 * Holds one entry of the more-apps grid: its name and logo string.
 */
package videostatus.teluguvideostatus.statuslover.Model;

public class ModelMoreApp {
    public String name;
    public String logo;

    public ModelMoreApp(String name, String logo) {
        this.name = name;
        this.logo = logo;
    }
}
