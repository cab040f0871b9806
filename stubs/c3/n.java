// Stand-in for the ads SDK's request configuration (test device ids and a tag).
package c3;

import java.util.List;

public class n {
    public n(List<String> testDeviceIds, int tag) {
    }
}
