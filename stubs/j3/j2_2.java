// Stand-in for the ads SDK's request parcel.
package j3;

public class j2_2 {
}
