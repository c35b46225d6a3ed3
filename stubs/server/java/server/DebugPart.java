/*
 * Server stand-in, one part (see Part.java): the endpoints of the debug screens. ActDownloadTest's picture
 * (group/{hex name}.jpg on the picture host): an 8x8 picture in the colour of the name's first six hex digits.
 * ActTextTrans's chat-completion service (v1/chat/completions, a JSON post of a model and messages), standing in for the
 * outside service its client (app.test.ChatGptClient) reaches: the reply's one choice is the last user message with its
 * lines in reverse order, and the usage counts the words in and out.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class DebugPart extends Part {

    DebugPart(StubServer server) {
        super(server);
    }

    @Override
    Object route(StubServer.Req r) {
        if (r.path.matches("group/[0-9a-f]{6}[0-9a-f]*\\.jpg")) {
            return new StubServer.RawBody("image/png", StubServer.png(Integer.parseInt(r.path.substring(6, 12), 16)));
        }
        if (r.path.equals("v1/chat/completions")) return chatCompletion(r);
        return null;
    }

    private static JsonObject chatCompletion(StubServer.Req r) {
        JsonObject req;
        try {
            req = JsonParser.parseString(r.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return StubServer.err(400, "a JSON body is required");
        }
        String prompt = null;
        if (req.has("messages")) {
            for (JsonElement m : req.getAsJsonArray("messages")) {
                JsonObject msg = m.getAsJsonObject();
                if ("user".equals(StubServer.getStr(msg, "role"))) prompt = StubServer.getStr(msg, "content");
            }
        }
        if (prompt == null) return StubServer.err(400, "no user message");
        List<String> lines = new ArrayList<>(List.of(prompt.split("\n", -1)));
        Collections.reverse(lines);
        String answer = String.join("\n", lines);
        JsonObject message = new JsonObject();
        message.addProperty("role", "assistant");
        message.addProperty("content", answer);
        JsonObject choice = new JsonObject();
        choice.addProperty("index", 0);
        choice.add("message", message);
        choice.addProperty("finish_reason", "stop");
        JsonArray choices = new JsonArray();
        choices.add(choice);
        int in = words(prompt), out = words(answer);
        JsonObject usage = new JsonObject();
        usage.addProperty("prompt_tokens", in);
        usage.addProperty("completion_tokens", out);
        usage.addProperty("total_tokens", in + out);
        JsonObject reply = new JsonObject();
        reply.addProperty("object", "chat.completion");
        reply.addProperty("model", StubServer.getStr(req, "model"));
        reply.add("choices", choices);
        reply.add("usage", usage);
        return reply;
    }

    private static int words(String s) {
        String t = s.trim();
        return t.isEmpty() ? 0 : t.split("\\s+").length;
    }
}
