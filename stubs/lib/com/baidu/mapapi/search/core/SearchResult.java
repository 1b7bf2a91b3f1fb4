// Stand-in for the Baidu Search SDK's SearchResult (the SDK is not served).
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR }

    public ERRORNO error;

    public SearchResult(ERRORNO error) {
        this.error = error;
    }
}
