package com.tormeria.common.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * A repeating timer on Rx's computation scheduler; one running interval at a time.
 */
public class RxTimerUtil {
    private Disposable disposable;

    public interface Action {
        void run(long number);
    }

    /** Calls action after delay ms, then every period ms. */
    public void interval(long delay, long period, Action action) {
        cancel();
        disposable = Observable.interval(delay, period, TimeUnit.MILLISECONDS).subscribe(action::run);
    }

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }
}
