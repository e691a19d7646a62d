/*
 * Builds message center requests for reading messages, recipients and unread counts, for sending
 * messages and marking them read, and for uploading an image. The four fetch requests go through
 * MessageCenterProcessor and enable hashing and caching with the model's context. setMessageAsRead
 * uses the processor without caching, and sendMessage and the upload name no processor. Every
 * method returns the int from the inherited makeServiceCall. The upload differs from the rest: it
 * sends its metadata as headers to the stream endpoint and gives the image by URI.
 */
package com.wellavel.ehub.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.wellavel.ehub.processor.MessageCenterProcessor;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.RequestBuilder;

import java.util.ArrayList;

import app.actions.ApiAction;

public class MessageCenterModel extends BaseModel implements IMessageCenterModel {

    public MessageCenterModel(Context context) {
        super(context);
    }

    @Override
    public int getEmployeeMessages(String url) {
        final Request myMessageRequest = new RequestBuilder()
            .action(ApiAction.ACTION_GET_EMPLOYEE_MESSAGES)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/MCGetMessages")
            .addToBody("rcpt", url)
            .processorClassName(MessageCenterProcessor.class.getName())
            .enableHashingAndCaching(mContext)
            .build();

        return makeServiceCall(myMessageRequest);
    }

    @Override
    public int getMySentMessages(String url) {
        final Request mySentMessageRequest = new RequestBuilder()
            .action(ApiAction.ACTION_GET_MY_SENT_MESSAGES)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/MCGetMySentMessages")
            .addToBody("userID", url)
            .processorClassName(MessageCenterProcessor.class.getName())
            .enableHashingAndCaching(mContext)
            .build();

        return makeServiceCall(mySentMessageRequest);
    }

    @Override
    public int getRecipientList(String messageId) {
        final Request recipientRequest = new RequestBuilder()
            .action(ApiAction.ACTION_GET_RECIPIENT_LIST)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/MCGetRecipientList")
            .addToBody("msgID", messageId)
            .processorClassName(MessageCenterProcessor.class.getName())
            .enableHashingAndCaching(mContext)
            .build();

        return makeServiceCall(recipientRequest);
    }

    @Override
    public int getUnreadMessageCount(String url) {
        final Request recipientRequest = new RequestBuilder()
            .action(ApiAction.ACTION_GET_UNREAD_MESSAGE_COUNT)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/MCMessageUnreadCount")
            .addToBody("userID", url)
            .processorClassName(MessageCenterProcessor.class.getName())
            .enableHashingAndCaching(mContext)
            .build();

        return makeServiceCall(recipientRequest);
    }

    @Override
    public int sendMessage(ArrayList<Integer> rcpts, String title, String bodyString) {
        final Gson gson = new Gson();
        // Gson turns the recipient list into a JSON array of numbers, for example [12, 40], which
        // is nested under "rcpts" next to the plain title and body fields.
        final JsonElement rcptArray = gson.toJsonTree(rcpts);

        final Request recipientRequest = new RequestBuilder()
            .action(ApiAction.ACTION_SEND_MESSAGE)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/MCSendMessage")
            .addToBody("title", title)
            .addToBody("body", bodyString)
            .addJsonElementToBody("rcpts", rcptArray)
            .build();

        return makeServiceCall(recipientRequest);
    }

    @Override
    public int setMessageAsRead(String messageId, String currentUser) {
        // Unlike the fetch requests, this one enables no caching, and it sends both the message ID
        // and the employee number.
        final Request readRequest = new RequestBuilder()
            .action(ApiAction.ACTION_SET_MESSAGE_AS_READ)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/MCReadMessage")
            .addToBody("msgID", messageId)
            .addToBody("employeeNumber", currentUser)
            .processorClassName(MessageCenterProcessor.class.getName())
            .build();

        return makeServiceCall(readRequest);
    }

    @Override
    public int uploadMessageImageFile(String messageId, String fileUri, String fileName, int moduleType) {

        // Metadata goes in headers rather than a body, and FileName is always "Image.jpg" whatever
        // fileName holds.
        final RequestBuilder requestBuilder = new RequestBuilder()
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/stream/UploadFile")
            .action(ApiAction.ACTION_UPLOAD_MESSAGE_PICTURE)
            .addToHeaders("ID", messageId)
            .addToHeaders("TypeID", String.valueOf(moduleType))
            .addToHeaders("FileName", "Image.jpg")
            .imageUri(fileUri);

        // DisplayName is added only for a non-empty fileName; TextUtils.isEmpty treats null and ""
        // alike, so both leave the header out.
        if (!TextUtils.isEmpty(fileName)) {
            requestBuilder.addToHeaders("DisplayName", fileName);
        }

        return makeServiceCall(requestBuilder.build());
    }
}
