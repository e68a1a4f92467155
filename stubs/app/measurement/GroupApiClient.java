package app.measurement;

// Stand-in for Play services measurement's persisted settings (zzfi): timestamp = first-open time.
public class GroupApiClient {
    public final TimestampStore timestamp = new TimestampStore();
}
