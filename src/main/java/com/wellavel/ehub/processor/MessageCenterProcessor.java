/*
 * Turns message-center API responses into database changes, with parse choosing the path by
 * action. Received and sent message lists (module types 0 and 1) are compared with stored hash
 * codes through OperationBuilder and applied, and then each message's image metadata is written to
 * the file metadata table. Recipient lists are compared per message, while marking a message as
 * read writes one update straight through the content resolver. Every path relies on mContext and
 * contentResolver being set on the base processor before parse is called.
 */
package com.wellavel.ehub.processor;

import android.content.ContentValues;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.ImageMetadata;
import com.wellavel.ehub.entity.Message;
import com.wellavel.ehub.entity.MessageList;
import com.wellavel.ehub.entity.Recipient;
import com.wellavel.ehub.entity.RecipientDetails;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.util.OperationBuilder;
import com.wellavel.ehub.util.OperationBuilderResults;

import java.util.List;

import app.actions.ReviewItemType;
import app.actions.ApiAction;

public class MessageCenterProcessor
        extends BaseProcessor {

    private void parseMessages(Response response, int moduleType) {
        Gson gson = new Gson();

        MessageList vMessageList = gson.fromJson(response.getBody(), MessageList.class);
        List<Message> vMessages = vMessageList.getMessageList();

        // If the message list is not null
        if (vMessages != null) {
            // Rows are keyed by messageID, and the same moduleType is passed to both hash loading
            // and operation building, so received and sent lists are handled apart.
            OperationBuilder helper = new OperationBuilder(EHubContract.MessageCenter.contentUri, new String[]{"messageID"});
            OperationBuilderResults results = helper.buildOperations(vMessages, helper.loadHashCodes(mContext, moduleType), moduleType);
            applyOperations(results);

            //If we have file metadata we need to store it
            if (!VersionManager.usePreMessagingServiceAttachments()) {
                List<ImageMetadata> imageMetaDataList;
                // Metadata is processed for every message in the response, whether or not the
                // message row itself changed.
                for (Message message : vMessages) {
                    if (message.getImageMetadata() != null) {
                        imageMetaDataList = message.getImageMetadata();
                    } else {
                        // Without explicit metadata, each image path becomes a metadata item whose
                        // file id is the text after the last "/", parsed with Integer.valueOf; for
                        // example "files/42" gives 42, so that tail must be digits.
                        imageMetaDataList = Stream.of(message.getImages()).map(s -> {
                            ImageMetadata metadata = new ImageMetadata();
                            metadata.setFileId(Integer.valueOf(s.substring(s.lastIndexOf("/") + 1, s.length())));
                            metadata.setDateAdded("");
                            return metadata;
                        }).collect(Collectors.toList());
                    }
                    processMessageImageMetadata(message.getMessageID(), ReviewItemType.MessageCenter, imageMetaDataList);
                }
            }
        }
    }


    private void parseRecipients(Response response) {
        Gson gson = new Gson();

        Recipient vRecipientList = gson.fromJson(response.getBody(), Recipient.class);
        List<RecipientDetails> vRecipientDetailsList = vRecipientList.getRecipientsList();

        // If list is not null
        if (vRecipientDetailsList != null) {
            // Every recipient is stamped with the envelope's message id before building, so the
            // two-part key msgID plus recipientID is complete.
            for (RecipientDetails recipientDetails : vRecipientDetailsList) {
                recipientDetails.setMessageID(vRecipientList.getMessageID());
            }

            OperationBuilder helper = new OperationBuilder(EHubContract.MessageRecipient.contentUri, new String[]{"msgID", "recipientID"});
            // Stored hash codes are loaded only for rows whose msgID matches this message, so the
            // comparison covers this message's recipients alone.
            OperationBuilderResults results = helper.buildOperations(vRecipientDetailsList, helper.loadHashCodes(mContext,
                    "msgID = ? ", new String[]{String.valueOf(vRecipientList.getMessageID())}));
            applyOperations(results);
        }
    }


    private void updateMessageRead(String requestBody) {
        Message msg = new Message();

        JsonParser parser = new JsonParser();
        // The request body must parse to a JSON object; if msgID is absent or JSON null, the id
        // stays null.
        JsonObject jRequest = (JsonObject) parser.parse(requestBody);

        // Get the msgID from the JSon object
        msg.setMessageID(getString(jRequest, "msgID"));
        msg.setMessageViewed(true);

        // Mark this message as read
        ContentValues values = new ContentValues();
        // messageID is put into the values only when present, while the selection below still uses
        // it as its first argument.
        if (msg.getMessageID() != null)
            values.put("messageID", msg.getMessageID());
        values.put("messageViewed", msg.getMessageViewed());
        // The stored hash code becomes the hash of this Message, which carries only the id and the
        // viewed flag.
        values.put("hashCode", msg.getHashCode());

        // Only rows with moduleType 0, the received list as loaded by parse, are marked read.
        contentResolver.update(EHubContract.MessageCenter.contentUri, values,
                "messageID = ? AND moduleType = ? ", new String[]{msg.getMessageID(), String.valueOf(0)});
    }

    /**
     * Returns null when the member is missing or JSON null, and otherwise its string form.
     */
    protected String getString(JsonObject rootObj, String member) {
        String value = null;
        if (!rootObj.has(member) || rootObj.get(member).isJsonNull()) {
            value = null;
        } else {
            value = rootObj.get(member).getAsString();
        }
        return value;
    }

    @Override
    public void parse(ApiAction apiAction, Response response, Request request) {
        switch (apiAction) {
            case ACTION_GET_EMPLOYEE_MESSAGES:
                parseMessages(response, 0);
                break;

            case ACTION_SET_MESSAGE_AS_READ:
                updateMessageRead(request.getBody());
                break;

            case ACTION_GET_MY_SENT_MESSAGES:
                parseMessages(response, 1);
                break;

            case ACTION_GET_RECIPIENT_LIST:
                parseRecipients(response);
                break;

            default:
                break;
        }
    }

    /**
     * Mutates each item in place, giving it the message id as a string key, 0 as the numeric item
     * id and the review type's code, then compares the list, keyed by fileId, with stored rows for
     * the same message and type.
     */
    void processMessageImageMetadata(String messageId, ReviewItemType reviewItemType, List<ImageMetadata> imageMetaData) {
        for (ImageMetadata metadata : imageMetaData) {
            metadata.setModuleItemId(0);
            metadata.setModuleType(reviewItemType.getCode());
            metadata.setModuleItemIdString(messageId);
        }
        OperationBuilder helper = new OperationBuilder(EHubContract.FileMetadata.contentUri, new String[]{"fileId"});
        applyOperations(helper.buildOperations(imageMetaData, helper.loadHashCodes(mContext,
                "moduleItemIdString = ? AND moduleType = ? ", new String[]{messageId, String.valueOf(reviewItemType.getCode())})));
    }
}
