// Stand-in for the AMap search SDK (com.amap.api.services): a reverse geocode answer; the
// stand-in knows no addresses and only carries the query back.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeQuery query;

    public RegeocodeResult(RegeocodeQuery query) {
        this.query = query;
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return query;
    }
}
