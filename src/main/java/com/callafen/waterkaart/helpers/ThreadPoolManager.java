package com.callafen.waterkaart.helpers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Eén gedeelde threadpool voor het werk op de achtergrond (de database-lagen).
 */
public class ThreadPoolManager {

    private static final int AANTAL_THREADS = 4;
    private static final ExecutorService executorService = Executors.newFixedThreadPool(AANTAL_THREADS);

    private ThreadPoolManager() {
    }

    public static ExecutorService getExecutorService() {
        return executorService;
    }
}
