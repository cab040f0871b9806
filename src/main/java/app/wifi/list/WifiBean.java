/*
 * Plain holder of one network's name, signal level, state and capabilities, all kept as strings.
 */
package app.wifi.list;

public final class WifiBean implements Comparable {
    public String wifiName;
    public String level;
    public String state;
    public String capabilities;


    @Override
      public int compareTo(Object obj) {
        // Levels -50 and -70 give 20, so an ascending sort puts weaker networks first. A
        // non-numeric level throws.
        return  Integer.parseInt(this.level) -Integer.parseInt(((WifiBean)obj).level);
    }
    @Override
    public String toString() {
        return "WifiBean{" +
                "wifiName='" + wifiName + '\'' +
                ", level='" + level + '\'' +
                ", state='" + state + '\'' +
                ", capabilities='" + capabilities + '\'' +
                '}';
    }
}
