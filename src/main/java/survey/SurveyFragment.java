package survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.io.IOException;

import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A one-question feedback survey shown as a dialog. The arguments give its title (surveyName),
 * text (surveyParagraph), the form address (surveyURL) and the form field id (surveyID). Sending
 * posts the answer as the form field "entry.<surveyID>" in the background and closes the dialog.
 */
public class SurveyFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_survey, container, false);
        Bundle args = requireArguments();
        ((TextView) root.findViewById(R.id.survey_title)).setText(args.getString("surveyName"));
        ((TextView) root.findViewById(R.id.survey_paragraph)).setText(args.getString("surveyParagraph"));
        EditText answer = root.findViewById(R.id.survey_answer);
        root.findViewById(R.id.survey_send).setOnClickListener(view -> {
            String text = answer.getText().toString().trim();
            // An empty answer is not sent; the dialog closes either way.
            if (!text.isEmpty()) {
                send(args.getString("surveyURL"), args.getString("surveyID"), text);
            }
            dismiss();
        });
        root.findViewById(R.id.survey_close).setOnClickListener(view -> dismiss());
        return root;
    }

    // Runs on the background executor; a failed post is only logged.
    public static void send(String url, String fieldId, String answer) {
        ShyeApplication.getContainer().executor.execute(() -> {
            Request request = new Request.Builder()
                    .url(url)
                    .post(new FormBody.Builder().add("entry." + fieldId, answer).build())
                    .build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                android.util.Log.i("SurveyFragment", "Survey sent: " + response.code());
            } catch (IOException e) {
                android.util.Log.w("SurveyFragment", "Survey not sent", e);
            }
        });
    }
}
