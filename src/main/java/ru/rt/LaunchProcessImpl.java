package ru.rt;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LaunchProcessImpl
        implements LaunchProcess<Future<List<String>>>, AutoCloseable {

    private static final Logger log = LoggerFactory.getLogger(LaunchProcessImpl.class);
    //Промежуточный файл ансибла, удаляется при закрытии
    private final Path filePath = Paths.get(MessageFormat.format("{0}/ansible/.pid", System.getProperty("java.io.tmpdir")));
    /**
     * The first element is the command. Fill the list before launching.
     */
    protected final List<String> arguments = new ArrayList<>();
    /**
     * These entries are added on top of the inherited environment, overriding keys with the same
     * name.
     */
    protected final Map<String, String> environment = new HashMap<>();
    private Process externalProcess = null;
    private ExecutorService executor = null;
    private OutputStream os = null;
    protected RandomAccessFile pipe;

    public Process getExternalProcess() {
        return externalProcess;
    }

    public Future<List<String>> launchProcess(File workDir) {
        return doLaunchProcess(workDir);
    }

    @Override
    public Future<List<String>> launchProcess() {
        return doLaunchProcess(null);
    }

    /**
     * Передать строку на стандартный ввод процесса
     *
     * @param key произвольный текст, дополняется переводом строки
     */
    public void enterKey(String key) {
        // Call this only after a launch, since os is set there. The writer is flushed but not
        // closed, so stdin stays open for further input.
        PrintWriter writer = new PrintWriter(os);
        writer.write(key + "\n");
        writer.flush();
    }

    /**
     * Стартуем ансибл и получаем управление из вне, пока мы читаем его стандартный вывод и записываем в файл
     *
     * @return Future<List> обработанный Ansible Standard Out
     */
    public Future<List<String>> doLaunchProcess(File workDir) {
        ProcessBuilder builder = new ProcessBuilder(arguments);
        if (workDir != null) {
            builder.directory(workDir);
        }
        if (!environment.isEmpty()) {
            builder.environment().putAll(environment);
        }
        try {
            // Merging stderr into stdout lets one reader drain both. Otherwise, an unread error
            // stream could fill up and stall the process.
            externalProcess = builder
                    .redirectErrorStream(true) // стандартный поток ошибок направляется на стандартный поток вывода
                    .start();
            os = externalProcess.getOutputStream();
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }
        // запускаем асинхронно через отдельную нить
        executor = Executors.newSingleThreadExecutor();
        return executor.submit(this::call);
    }

    @Override
    public List<String> call() {
        List<String> stringList = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(externalProcess.getInputStream(), StandardCharsets.UTF_8))) {
            String s;
            // readLine returns null only when the process closes its output. The process may not
            // have been reaped yet, so the Future completes once it has ended.
            while ((s = reader.readLine()) != null) {
                log.debug(s);
                stringList.add(s);
                if (pipe != null)
                    putPiped(s);
            }
            externalProcess.waitFor();
        } catch (IOException e) {
            log.error("Failed to read from Ansible Standard Out stream", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return stringList;
    }

    @Override
    public String toString() {
        // For example, [ansible-playbook, site.yml] becomes [ansible-playbook site.yml].
        return arguments.toString().replace(",", "");
    }

    /**
     * Writes the line as UTF-8 bytes, so text such as Cyrillic reaches the pipe whole.
     */
    private void putPiped(String s) throws IOException {
        Objects.requireNonNull(pipe, "pipe must not be null")
                .write(MessageFormat.format("{0}\n", s).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public int getExitValue() {
        // Process.exitValue throws IllegalThreadStateException while the process still runs, so
        // wait on the returned Future first.
        return externalProcess.exitValue();
    }

    public boolean isAlive() {
        return externalProcess.isAlive();
    }

    /**
     * Завершить поток при выходе из контекста
     * Удалить промежуточный файл ансибла
     *
     * @throws Exception don't care
     */
    @Override
    public void close() throws Exception {
        try {
            // shutdown does not interrupt the reader thread, which keeps running until the output
            // ends.
            executor.shutdown();
            Files.deleteIfExists(filePath);
        } catch (Exception ignored) {

        } finally {
            // The process is stopped here only if it is still running when the context closes; with
            // no launch there is none.
            if (externalProcess != null && externalProcess.isAlive()) {
                externalProcess.destroy();
            }
        }
    }
}
