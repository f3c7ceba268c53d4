/*
 * Posted with runOnUiThread by the locale thread, it fires that thread's callback tick on the UI
 * thread.
 */
package ru.telbemex.durak;

final class UiCallback implements Runnable {
    private LocaleInitThread owner;

    UiCallback(LocaleInitThread l) {
        owner = l;
    }

    @Override
    public final void run() {
        owner.callback.tick();
    }
}
