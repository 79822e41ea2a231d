package ru.rt;

import java.util.List;

/**
 * T is what launchProcess hands back; the implementation returns a Future of the collected output
 * lines.
 */
public interface LaunchProcess<T> {
    /**
     * Запуск внешнего процесса
     *
     * @return Future
     */
    T launchProcess();

    /**
     * Вернуть код завершения процесса
     *
     * @return exit value
     */
    int getExitValue();

    /**
     * Логика потока для обработки стандартного вывода от процесса
     *
     * @return List stdout
     */
    List<String> call();
}
