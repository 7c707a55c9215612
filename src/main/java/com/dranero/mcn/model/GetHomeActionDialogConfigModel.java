/*
 * Fetches the home action dialog configuration and relays every observer event of that request to
 * a caller-supplied ResultObserver. The map goes unchanged to
 * ApiParamProvider.getHomeActionDialogConfig, and HttpDataLoad runs the request.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.ActionEnterVo;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;

import java.util.Map;

import observer.ResultObserver;

public class GetHomeActionDialogConfigModel extends ViewModel {

    /**
     * The subscriber must be non-null, because each of the four relays dereferences it without a
     * check.
     */
    public void getHomeActionDialogConfig(Map<String, Object> map, final ResultObserver<ActionEnterVo> subscriber) {
        HttpDataLoad.loadApiData(new ResultObserver<ActionEnterVo>() {
            @Override
            public void onCompleted() {
                subscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }

            @Override
            public void onStart() {
                // The base onStart runs first, so the subscriber's onStart follows it.
                super.onStart();
                subscriber.onStart();
            }

            @Override
            public void onNext(ActionEnterVo actionEnterVo) {
                subscriber.onNext(actionEnterVo);
            }

        }, ApiParamProvider.getHomeActionDialogConfig(map));
    }

}
