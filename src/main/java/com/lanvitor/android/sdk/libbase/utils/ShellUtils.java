/*
 * Runs shell commands through libsuperuser's shell pools, either as a plain shell or via su, and
 * collects each command's output lines into a map keyed by Command. The map, or an error, is
 * delivered through an AsyncCallback. executeSingleCommand narrows this to one command's lines.
 * findProcessId runs ps variants and parses a process ID from the first matching line. Work
 * started on the main thread moves to the IOTBase thread pool, while other threads run it
 * synchronously.
 */
package com.lanvitor.android.sdk.libbase.utils;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvitor.android.sdk.libbase.IOTBase;
import com.lanvitor.android.sdk.libbase.bean.BaseErrorCode;
import com.lanvitor.android.sdk.libbase.bean.Command;
import com.lanvitor.android.sdk.libbase.bean.CommandExecuteTask;
import com.lanvitor.android.sdk.libbase.callback.AsyncCallback;

import eu.chainfire.libsuperuser.Shell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ShellUtils {

    /**
     * handleProcessResult matches lines containing the text for TYPE_CONTAIN. Any other value,
     * TYPE_TAIL included, matches lines ending with it.
     */
    public static final int TYPE_CONTAIN = 1;
    public static final int TYPE_TAIL = 2;

    public static void executeSingleCommand(final Command command, final AsyncCallback<List<String>> callback) {
        executeCommands(Collections.singletonList(command), new AsyncCallback<HashMap<Command, List<String>>>() {
            @Override
            public boolean isCallOnMainThread() {
                return callback.isCallOnMainThread();
            }

            @Override
            public void onSuccess(HashMap<Command, List<String>> result) {
                // On success every command has an entry, so this yields its output lines. If
                // isJumpError let a failure through, it yields a one-element list holding the
                // error text.
                callback.onSuccess(result.get(command));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    public static void executeCommands(List<Command> commands, final AsyncCallback<HashMap<Command, List<String>>> callback) {
        // Filled as commands finish and handed to onSuccess only after the last one succeeds or is
        // skipped.
        final HashMap<Command, List<String>> result = new HashMap<>();

        //When called on the main thread, run the commands on the thread pool instead
        if (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
            IOTBase.getThreadPool().execute(getExecuteTask(commands, result, callback));
        } else {
            // Off the main thread the caller blocks until every command has finished, and the
            // callback may fire before this method returns.
            getExecuteTask(commands, result, callback).run();
        }
    }

    private static CommandExecuteTask getExecuteTask(final List<Command> commands, final HashMap<Command, List<String>> result, final AsyncCallback<HashMap<Command, List<String>>> callback) {
        return new CommandExecuteTask(commands, () -> {
            // A null or empty list is reported with INVALID_PARAMS by calling onError directly on
            // the running thread, not through invokeCallback.
            if (commands == null || commands.size() <= 0) {
                if (callback != null) {
                    callback.onError(BaseErrorCode.INVALID_PARAMS, "Not Found Command To Execute");
                }
                return;
            }

            //Start to execute the command
            for (Command commandItem : commands) {
                // Each command gets its own pair of lists, so its stored output holds only its lines.
                List<String> outputLines = new ArrayList<>();
                List<String> errorLines = new ArrayList<>();
                // The su check runs before each su command. The first one without su access stops
                // the batch, so later commands never run.
                if (commandItem.isExecuteBySU && !isGotSUPermission()) {
                    invokeCallback(callback, BaseErrorCode.NOT_GOT_SU_PERMISSION, result, "Not Got SU Permission: " + commandItem.commandContent);
                    return;
                }
                try {
                    if (commandItem.isExecuteBySU) {
                        Shell.Pool.SU_2.run(commandItem.commandContent, outputLines, errorLines, true);
                    } else {
                        Shell.Pool.SH.run(commandItem.commandContent, outputLines, errorLines, true);
                    }

                    // Any line on stderr counts as failure, even if the command also printed
                    // normal output.
                    if (!errorLines.isEmpty()) {
                        //On error, a command marked isJumpError stores the error and execution continues;
                        //otherwise the error message is returned directly
                        StringBuilder error = new StringBuilder();
                        // Example: command "ls /x" with one error line "No such file" gives "
                        // Execute Error: ls /x\nNo such file\n".
                        error.append(" Execute Error: ");
                        error.append(commandItem.commandContent);
                        error.append("\n");
                        for (String errorLine : errorLines) {
                            error.append(errorLine);
                            error.append("\n");
                        }
                        if (commandItem.isJumpError) {
                            // With isJumpError the entry holds only the error text, and the loop
                            // goes on to the next command.
                            result.put(commandItem, Collections.singletonList(error.toString()));
                        } else {
                            invokeCallback(callback, BaseErrorCode.COMMAND_EXECUTE_ERROR, result, error.toString());
                            return;
                        }
                    } else {
                        result.put(commandItem, outputLines);
                    }

                } catch (Throwable e) {
                    // Any Throwable from the pool, Errors included, stops the batch with a message
                    // naming only the command.
                    e.printStackTrace();
                    invokeCallback(callback, BaseErrorCode.COMMAND_EXECUTE_ERROR, result, "Execute Error: " + commandItem.commandContent);
                    return;
                }
            }

            if (callback != null) {
                invokeCallback(callback, 0, result, "");
            }

        });
    }

    private static void invokeCallback(final AsyncCallback<HashMap<Command, List<String>>> callback, final int code, final HashMap<Command, List<String>> result, final String msg) {
        if (callback == null) {
            return;
        }
        // The callback is called directly when no main-thread delivery is wanted or this is
        // already the main thread. Otherwise the call is posted to the main Handler, and a
        // throwing handler becomes CALLBACK_EXECUTE_ERROR either way.
        if ((callback.isCallOnMainThread() && Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId())
                || !callback.isCallOnMainThread()) {
            try {
                if (code < 0) {
                    callback.onError(code, msg);
                } else {
                    callback.onSuccess(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(BaseErrorCode.CALLBACK_EXECUTE_ERROR, e.getMessage());
            }
        } else {
            Message message = Message.obtain(IOTBase.getMainHandler(), () -> {
                try {
                    if (code < 0) {
                        callback.onError(code, msg);
                    } else {
                        callback.onSuccess(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(BaseErrorCode.CALLBACK_EXECUTE_ERROR, e.getMessage());
                }
            });
            IOTBase.getMainHandler().sendMessage(message);
        }
    }

    public static boolean isGotSUPermission() {
        return Shell.SU.available();
    }

    /**
     * Get the process ID of the matching content
     *
     * @param cmp      The content to be matched in the ps output line
     * @param cmpType  TYPE_CONTAIN matches lines containing cmp, otherwise lines ending with cmp
     * @param callback Receives the matched process ID
     */
    public static void findProcessId(final boolean isSU, final String cmp, final int cmpType, final AsyncCallback<String> callback) {
        findProcessId(isSU, cmp, cmpType, 0, callback);
    }

    private static void findProcessId(final boolean isSU, final String cmp, final int cmpType, final int commandIndex, final AsyncCallback<String> callback) {

        //Each retry uses a different ps variant
        String psCommand = commandIndex == 1 ? "ps -A"
                : (commandIndex == 2 ? "ps -a" : "ps");
        executeSingleCommand(new Command(isSU, psCommand), getHandleProcessResultCallback(isSU, commandIndex, cmp, cmpType, callback));
    }

    private static AsyncCallback<List<String>> getHandleProcessResultCallback(final boolean isSU, final int commandIndex, final String cmp, final int cmpType, final AsyncCallback<String> callback) {
        return new AsyncCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                String processId = handleProcessResult(cmp, cmpType, result);
                // A ps run that succeeds but has no matching line ends the search with -99 rather
                // than trying another ps variant.
                if (TextUtils.isEmpty(processId)) {
                    callback.onError(-99, "Not Found Process Id");
                } else {
                    callback.onSuccess(processId);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Only a failed ps run advances: index 0 retries with 1, and 1 retries with 2. A
                // failure at 2 reports COMMAND_EXECUTE_ERROR with the last message, so there are
                // at most three attempts.
                if (commandIndex < 2) {
                    findProcessId(isSU, cmp, cmpType, commandIndex + 1, callback);
                } else {
                    callback.onError(BaseErrorCode.COMMAND_EXECUTE_ERROR, "Found Process Id Error: " + errorMsg);
                }
            }

            @Override
            public boolean isCallOnMainThread() {
                // The ps results land on the main thread, so the caller's callback is always
                // invoked there, whatever its own isCallOnMainThread returns. A retry started
                // there is moved back to the thread pool by executeCommands.
                return true;
            }
        };
    }

    private static String handleProcessResult(String cmp, int cmpType, List<String> result) {
        String matchedLine = "";
        // Only the first matching line is used.
        for (String line : result) {
            if (cmpType == TYPE_CONTAIN ? line.contains(cmp) : line.endsWith(cmp)) {
                matchedLine = line;
                break;
            }
        }
        if (TextUtils.isEmpty(matchedLine)) {
            return "";
        }
        // Splitting on single spaces turns runs of spaces into empty strings. Index 0 is skipped,
        // and the first non-empty token after it is returned. Example: "root   812  1 mydaemon"
        // splits into "root", "", "", "812", ... and yields "812".
        String[] process = matchedLine.split(" ");
        for (int i = 1; i < process.length; i++) {
            if (process[i].length() != 0) {
                return process[i];
            }
        }
        // A line with no non-empty token after the first column yields "", which onSuccess reports
        // as not found.
        return "";
    }


}
