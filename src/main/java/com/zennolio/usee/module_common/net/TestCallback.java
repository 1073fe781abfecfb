/*
 * FailureCallback that ignores failures and only closes the response, without reading its body.
 */
package com.zennolio.usee.module_common.net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class TestCallback<T> extends FailureCallback {
    @Override
    public void onFailure(String msg) {
        
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        response.close();
    }
}
