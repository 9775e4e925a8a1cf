// Part of the stand-in AuthIt server (see AuthItStub): the webhooks routes.
package it.auth.stub;

import static it.auth.stub.AuthItStub.NODES;
import static it.auth.stub.AuthItStub.array;
import static it.auth.stub.AuthItStub.created;
import static it.auth.stub.AuthItStub.newId;
import static it.auth.stub.AuthItStub.ok;
import static it.auth.stub.AuthItStub.status;

import com.fasterxml.jackson.databind.node.ObjectNode;

import it.auth.stub.AuthItStub.Call;
import it.auth.stub.AuthItStub.Fail;
import it.auth.stub.AuthItStub.Realm;
import it.auth.stub.AuthItStub.Reply;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

final class WebhookRoutes {
    private WebhookRoutes() {}

    static void register(AuthItStub stub) {
        stub.route("GET", "E/webhooks", WebhookRoutes::getWebhooks);
        stub.route("POST", "E/webhooks", WebhookRoutes::createWebhook);
        stub.route("GET", "E/webhooks/count", c -> ok(NODES.numberNode(c.realm.webhooks.size())));
        stub.route("GET", "E/webhooks/*", c -> ok(shown(webhook(c.realm, c.param(0)))));
        stub.route("PUT", "E/webhooks/*", WebhookRoutes::updateWebhook);
        stub.route("DELETE", "E/webhooks/*", WebhookRoutes::deleteWebhook);
    }

    private static ObjectNode webhook(Realm realm, String id) {
        ObjectNode webhook = realm.webhooks.get(id);
        if (webhook == null) {
            throw new Fail(404, "Webhook not found");
        }
        return webhook;
    }

    /** The secret is stored for the webhook's sender, never answered. */
    private static ObjectNode shown(ObjectNode webhook) {
        ObjectNode copy = webhook.deepCopy();
        copy.remove("secret");
        return copy;
    }

    private static Reply getWebhooks(Call call) {
        List<ObjectNode> shown = new ArrayList<>();
        for (ObjectNode webhook : call.page(new ArrayList<>(call.realm.webhooks.values()))) {
            shown.add(shown(webhook));
        }
        return ok(array(shown));
    }

    private static Reply createWebhook(Call call) {
        ObjectNode webhook = call.json();
        if (!webhook.hasNonNull("url")) {
            throw new Fail(400, "url is required");
        }
        String id = newId();
        webhook.put("id", id)
                .put("created_at", Instant.now().toString())
                .put("created_by", call.token.userId)
                .put("realm", call.realm.name);
        call.realm.webhooks.put(id, webhook);
        return created(call, id);
    }

    private static Reply updateWebhook(Call call) {
        ObjectNode webhook = webhook(call.realm, call.param(0));
        ObjectNode given = call.json();
        for (String field : new String[] {"id", "created_at", "created_by", "realm"}) {
            given.remove(field);
        }
        webhook.setAll(given);
        return status(204);
    }

    private static Reply deleteWebhook(Call call) {
        call.realm.webhooks.remove(webhook(call.realm, call.param(0)).get("id").asText());
        return status(204);
    }
}
