package B;

// Stand-in for Crashlytics' DeliveryMechanism helper (minified B.o_2): a(request) = its priority id.
public final class o_2 {
    public static int a(i6.b_2 request) {
        return request.e == null ? 1 : 4;
    }
}
