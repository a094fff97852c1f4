/*
 * Turns a JSON chat-history page of the form {count, entities:[...]} into app objects and also
 * stores messages in the chat SDK's local database. getChatRecord builds one ChatMessage per
 * entity with its bodies and ext map, saving an EMMessage only for text bodies. getChatRecordEMM
 * returns the saved EMMessage objects themselves, building them for text and image bodies and
 * copying ext entries as message attributes. Both decide send or receive by comparing each
 * entity's "from" with the "userId" string kept by SharedPreferencesUtils. Both stop with a
 * JSONException at the first missing or mistyped key.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.util.Log;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.model.ChatMessage;
import com.hyphenate.easeui.model.ChatMessageBody;
import com.hyphenate.easeui.model.ChatMessagePayload;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserEMMesage {

    /**
     * 解析json数据，返回ChatMessage集合
     */
    public static List<ChatMessage> getChatRecord(String jsonData, Context context) throws JSONException {
        // The result keeps entity order; temp collects only the EMMessages saved from text bodies
        // and is used just for the log line at the end.
        List<ChatMessage> chatMessageList = new ArrayList<ChatMessage>();
        List<EMMessage> temp = new ArrayList<>();
        JSONObject rootJson = new JSONObject(jsonData);
        // The value is discarded, but the call still requires a numeric "count" key, so a payload
        // without one fails here.
        rootJson.getInt("count");
        JSONArray entitiesJsonArray = rootJson.getJSONArray("entities");
        // Every key read below is required; one entity missing any of them aborts the whole call,
        // and messages saved in earlier iterations stay in the database.
        for (int i = 0; i < entitiesJsonArray.length(); i++) {
            // These locals start empty for each entity and are overwritten by the required reads;
            // a missing key throws rather than leaving these defaults.
            String chat_type = "";
            String created = "";
            String from = "";
            String groupId = "";
            String modified = "";
            String msg_id = "";
            long timestamp = 0;
            String to = "";
            String type = "";
            String uuid = "";
            //封装每个消息的ChatMessage对象
            ChatMessage chatMessage = new ChatMessage();
            //封装到json对象，解析
            JSONObject jsonObject = entitiesJsonArray.getJSONObject(i);
            //得到其中的chat_type
            chat_type = jsonObject.getString("chat_type");
            chatMessage.setChat_type(chat_type);
            //得到其中的created
            created = jsonObject.getString("created");
            chatMessage.setCreated(created);
            //得到其中的from
            from = jsonObject.getString("from");
            chatMessage.setFrom(from);
            //得到其中的groupId
            groupId = jsonObject.getString("groupId");
            chatMessage.setGroupId(groupId);
            //得到其中的modified
            modified = jsonObject.getString("modified");
            chatMessage.setModified(modified);
            //得到其中的msg_id
            msg_id = jsonObject.getString("msg_id");
            chatMessage.setMsg_id(msg_id);
            //得到其中的timestamp
            timestamp = jsonObject.getLong("timestamp");
            chatMessage.setTimestamp(timestamp);
            //得到其中的to
            to = jsonObject.getString("to");
            chatMessage.setTo(to);
            //得到其中的type
            type = jsonObject.getString("type");
            chatMessage.setType(type);
            //得到其中的uuid
            uuid = jsonObject.getString("uuid");
            chatMessage.setUuid(uuid);
            //得到其中的payload
            ChatMessagePayload messagePayload = new ChatMessagePayload();
            // The payload must be an object holding a "bodies" array and, read later, an "ext"
            // object.
            JSONObject payloadObject = jsonObject.getJSONObject("payload");
            //得到其中的bodies
            JSONArray bodiesJsonArray = payloadObject.getJSONArray("bodies");
            String mfrom = entitiesJsonArray.getJSONObject(i).getString("from");
            // Read once per entity; when no userId is stored, the empty-string default means every
            // message is treated as received unless its "from" is also empty.
            String userId = SharedPreferencesUtils.getSharePreStr(context, "userId");
            //封装bodies
            List<ChatMessageBody> bodies = new ArrayList<ChatMessageBody>();
            for (int j = 0; j < bodiesJsonArray.length(); j++) {
                JSONObject bodiesObject = bodiesJsonArray.getJSONObject(j);
                ChatMessageBody messageBody = new ChatMessageBody();
                String bodyTye = "";

                EMMessage emMessage = null;

                bodyTye = bodiesObject.getString("type");
                messageBody.setType(bodyTye);
                // Unknown body types keep only their type; cases other than txt fill the body
                // object without creating an EMMessage.
                switch (messageBody.getType()) {
                    case "txt":
                        if (mfrom.equals(userId)) {
                            emMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);//先创建EMMessage，然后往里面添加消息内容
                            emMessage.setDirection(EMMessage.Direct.SEND);
                        } else {
                            emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);//先创建EMMessage，然后往里面添加消息内容
                            emMessage.setDirection(EMMessage.Direct.RECEIVE);
                        }
                        // The same "msg" text goes into both the SDK text body and the app-side
                        // body.
                        emMessage.addBody(new EMTextMessageBody(bodiesObject.getString("msg")));
                        messageBody.setMsg(bodiesObject.getString("msg"));
                        break;
                    case "img":
                        messageBody.setUrl(bodiesObject.getString("url"));
                        messageBody.setFilename(bodiesObject.getString("filename"));
                        messageBody.setSecret(bodiesObject.getString("secret"));
                        messageBody.setThumb(bodiesObject.getString("thumb"));
                        messageBody.setThumb_secret(bodiesObject.getString("thumb_secret"));
                        break;
                    case "loc":
                        messageBody.setLat(bodiesObject.getString("lat"));
                        messageBody.setLng(bodiesObject.getString("lng"));
                        messageBody.setAddr(bodiesObject.getString("addr"));
                        break;
                    case "audio":
                        messageBody.setLength(bodiesObject.getInt("length"));
                        messageBody.setUrl(bodiesObject.getString("url"));
                        messageBody.setFilename(bodiesObject.getString("filename"));
                        messageBody.setSecret(bodiesObject.getString("secret"));
                        break;
                    case "video":
                        messageBody.setUrl(bodiesObject.getString("url"));
                        messageBody.setFilename(bodiesObject.getString("filename"));
                        messageBody.setSecret(bodiesObject.getString("secret"));
                        messageBody.setThumb(bodiesObject.getString("thumb"));
                        messageBody.setThumb_secret(bodiesObject.getString("thumb_secret"));
                        messageBody.setLength(bodiesObject.getInt("length"));
                        // length is read as an int and file_length as a long; non-numeric values
                        // throw JSONException.
                        messageBody.setFile_length(bodiesObject.getLong("file_length"));
                        break;
                }

                if (emMessage != null) {

                    // The chat type is fixed to group whatever the entity's chat_type value is.
                    emMessage.setChatType(EMMessage.ChatType.GroupChat);//设置聊天消息类型
                    emMessage.setFrom(entitiesJsonArray.getJSONObject(i).getString("from"));
                    emMessage.setTo(entitiesJsonArray.getJSONObject(i).getString("to"));
                    emMessage.setMsgId(entitiesJsonArray.getJSONObject(i).getString("msg_id"));
                    emMessage.setStatus(EMMessage.Status.SUCCESS);
                    emMessage.setMsgTime(entitiesJsonArray.getJSONObject(i).getLong("timestamp"));
                    emMessage.setDirection(mfrom.equals(userId) ? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE);
                    EMClient.getInstance().chatManager().saveMessage(emMessage);//保存到数据库

                    temp.add(emMessage);
                }


                // Every body is kept in the payload, including types that produced no EMMessage.
                bodies.add(messageBody);
            }
            messagePayload.setBodies(bodies);

            //得到其中的ext
            JSONObject ext = payloadObject.getJSONObject("ext");
            // Each ext entry is copied into the payload as a string value under its own key; an
            // empty ext adds nothing.
            Iterator it = ext.keys();
            while (it.hasNext()) {//遍历JSONObject
                String key = (String) it.next();
                messagePayload.setExt(key, ext.getString(key));
            }
            chatMessage.setPayload(messagePayload);
            chatMessageList.add(chatMessage);
        }
        Log.e("123", temp.size() + "   " + temp.toString());
        // Returns an empty list when "entities" is empty.
        return chatMessageList;
    }
//存储自环信的聊天记录
    public static List<EMMessage> getChatRecordEMM(String jsonData, Context context) throws JSONException {
        List<EMMessage> chatMessageList = new ArrayList<>();
        JSONObject rootJson = new JSONObject(jsonData);
        rootJson.getInt("count");
        // Same root shape as getChatRecord: "count" must be numeric and "entities" must be an
        // array.
        JSONArray entitiesJsonArray = rootJson.getJSONArray("entities");
        for (int i = 0; i < entitiesJsonArray.length(); i++) {
            //封装到json对象，解析
            JSONObject jsonObject = entitiesJsonArray.getJSONObject(i);
            //得到其中的payload
            JSONObject payloadObject = jsonObject.getJSONObject("payload");
            //得到其中的bodies
            JSONArray bodiesJsonArray = payloadObject.getJSONArray("bodies");
            String mfrom = entitiesJsonArray.getJSONObject(i).getString("from");
            String userId = SharedPreferencesUtils.getSharePreStr(context, "userId");
            // Declared per entity, outside the body loop, so after the loop it refers to the
            // message built from the latest txt or img body and receives the ext attributes.
            EMMessage emMessage = null;
            for (int j = 0; j < bodiesJsonArray.length(); j++) {
                JSONObject bodyJsonObject = bodiesJsonArray.getJSONObject(j);
                String bodyTye = bodyJsonObject.getString("type");
                switch (bodyTye) {
                    case "txt":
                        // Send messages are those whose sender equals the stored userId; all
                        // others are created as received.
                        if (mfrom.equals(userId)) {
                            emMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);//先创建EMMessage，然后往里面添加消息内容

                            emMessage.setDirection(EMMessage.Direct.SEND);
                        } else {
                            emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);//先创建EMMessage，然后往里面添加消息内容

                            emMessage.setDirection(EMMessage.Direct.RECEIVE);
                        }
                        emMessage.addBody(new EMTextMessageBody(bodyJsonObject.getString("msg")));
                        break;
                    case "img":
                        if (mfrom.equals(userId)) {
                            // Sent images use the body's "filename" as the image path and the
                            // entity's "to" as the recipient; received images get no body.
                            emMessage = EMMessage.createImageSendMessage(bodyJsonObject.getString("filename"), false, entitiesJsonArray.getJSONObject(i).getString("to"));

                            emMessage.setDirection(EMMessage.Direct.SEND);
                        } else {
                            emMessage = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);//先创建EMMessage，然后往里面添加消息内容

                            emMessage.setDirection(EMMessage.Direct.RECEIVE);
                        }
                        break;
                    // loc, audio and video bodies create no new message.
                    case "loc":
                        break;
                    case "audio":
                        break;
                    case "video":
                        break;
                }
                if (emMessage != null) {

                    emMessage.setChatType(EMMessage.ChatType.GroupChat);//设置聊天消息类型
                    emMessage.setFrom(entitiesJsonArray.getJSONObject(i).getString("from"));
                    emMessage.setTo(entitiesJsonArray.getJSONObject(i).getString("to"));
                    emMessage.setMsgId(entitiesJsonArray.getJSONObject(i).getString("msg_id"));
                    emMessage.setStatus(EMMessage.Status.SUCCESS);
                    // The message time comes from the entity's numeric "timestamp", the same value
                    // getChatRecord stores on ChatMessage.
                    emMessage.setMsgTime(entitiesJsonArray.getJSONObject(i).getLong("timestamp"));
                    emMessage.setDirection(mfrom.equals(userId) ? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE);
                    // Saved before the ext attributes are set; the update below writes them
                    // afterwards.
                    EMClient.getInstance().chatManager().saveMessage(emMessage);//保存到数据库

                    // Added after saving, in body order.
                    chatMessageList.add(emMessage);

                }

            }
            //得到其中的ext
            JSONObject ext = payloadObject.getJSONObject("ext");
            Iterator it = ext.keys();
            // The null check stops attribute copying for entities whose bodies produced no
            // message; values are read with getString.
            while (emMessage != null && it.hasNext()) {//遍历JSONObject
                String key = (String) it.next();
                emMessage.setAttribute(key, ext.getString(key));
            }
            // The update runs only when ext has entries, so an empty ext causes no second write.
            if (emMessage != null && ext.length() > 0) {
                EMClient.getInstance().chatManager().updateMessage(emMessage);
            }

        }
        // Empty when no entity holds a txt or img body.
        return chatMessageList;
    }
}
