/* Stand-in for the engine's script console: an Activity with a text box holding the script and
 * an Execute button that hands the text to a ScriptHandler. */
package com.lorlarex.libs.artenus.scripting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorlarex.libs.artenus.LayoutIds;
import com.lorlarex.libs.artenus.ViewIds;

public class ConsoleActivity extends Activity {
    private static final String TAG = "ConsoleActivity";
    private static String script = "";
    private static ScriptHandler handler;
    private static ConsoleActivity current;

    public static void setScript(String value) {
        script = value == null ? "" : value;
    }

    public static String getScript() {
        return script;
    }

    /** Finishes the open console, if any. */
    public static void close() {
        Log.i(TAG, "close");
        if (current != null)
            current.finish();
    }

    /** Keeps the handler and opens the console. */
    public static void a(Context context, ScriptHandler scriptHandler) {
        handler = scriptHandler;
        Log.i(TAG, "open console");
        Intent intent = new Intent(context, ConsoleActivity.class);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        setContentView(LayoutIds.console);
        final EditText txtCommand = (EditText) findViewById(ViewIds.txtCommand);
        txtCommand.setText(script);
        Button btnExecute = (Button) findViewById(ViewIds.btnExecute);
        btnExecute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = txtCommand.getText().toString();
                script = text;
                Log.i(TAG, "execute");
                if (handler != null) {
                    handler.save();
                    handler.execute(text);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (current == this)
            current = null;
        super.onDestroy();
    }
}
