/*
 * Runs a batch of file uploads in stages. requestUploadLinks asks the work ticket model for an
 * upload link for each operation. The link reply in onRequestFinished enqueues a FileUploadWorker
 * through WorkManager. updateWorkStatuses reacts to that work's state by saving the file metadata,
 * and the metadata reply records the final success or failure. Each stage stores its request id or
 * work id on the operation, so later callbacks can find it. Atomic counters compare successes plus
 * failures against a total, and loading is posted false when they match.
 */
package com.wellavel.ehub.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.wellavel.ehub.entity.WorkTicketFileUploadOperation;
import com.wellavel.ehub.model.AzureUploadDataResponse;
import com.wellavel.ehub.model.IWorkTicketModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.FileUtils;
import com.wellavel.ehub.worker.FileUploadWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import app.actions.ApiAction;

public class FileUploadViewModel extends ViewModel implements OnRequestFinishedListener {

    private final WorkManager workManager;
    /**
     * Live WorkInfo list for the work matching FileUtils.WORK_QUERY, created once when the view
     * model is built.
     */
    private final LiveData workInfos;
    /**
     * This class never raises totalCount itself. It only resets it to zero, and others reach it
     * through getTotalCount.
     */
    private final AtomicInteger totalCount;
    private final AtomicInteger successCount;
    private final AtomicInteger failureCount;
    private final MutableLiveData loading = new MutableLiveData(false);
    private final IWorkTicketModel workTicketModel;

    /**
     * UUIDs of enqueued upload work that no status update has handled yet. Each id is removed on
     * its first matching update, so each file moves on at most once.
     */
    private ArrayList pendingWorkIds;
    /**
     * Operations of the current batch. The find methods search it by each stage's id.
     */
    private ArrayList operations;

    public FileUploadViewModel(Application application, IWorkTicketModel workTicketModel) {

        this.workTicketModel = workTicketModel;

        workManager = WorkManager.getInstance(application);
        workInfos = workManager.getWorkInfosLiveData(FileUtils.WORK_QUERY);
        totalCount = new AtomicInteger(0);
        successCount = new AtomicInteger(0);
        failureCount = new AtomicInteger(0);

        operations = new ArrayList<>();
        pendingWorkIds = new ArrayList<>();
    }

    private void checkAllFinished() {

        int succ = getSuccessCount().get();
        int fail = getFailureCount().get();

        // The check needs an exact match. For example, a total of 3 with 2 successes and 1 failure
        // gives 3 == 3 and clears loading. postValue lets this run off the main thread.
        if( getTotalCount().get() == succ + fail ){
            getLoading().postValue(false);
        }
    }

    private void persistFileMetaData(WorkTicketFileUploadOperation op) {

        // The returned request id becomes saveMetaDataId. The
        // ACTION_SAVE_WORK_TICKET_FILE_METADATA reply is matched back to this operation through
        // it.
        int id = workTicketModel.saveFileMetaData(op.getBlobId(), op.getEntityId(), op.getFileName(),
                op.getExtension(), op.getFileCategoryId(), op.getSize());
        op.setSaveMetaDataId(id);
    }

    private WorkTicketFileUploadOperation findByFileLinkId(int getFileLinkId) {

        // Linear search under a lock on the list: the first match wins, and null means no
        // operation has that id.
        synchronized (operations) {
            for (WorkTicketFileUploadOperation op : (ArrayList<WorkTicketFileUploadOperation>) operations) {
                if (op.getGetFileLinkId() == getFileLinkId) return op;
            }
        }
        return null;
    }

    private WorkTicketFileUploadOperation findByPutWorkId(String putFileWorkId) {
        synchronized (operations) {
            for (WorkTicketFileUploadOperation op : (ArrayList<WorkTicketFileUploadOperation>) operations) {
                // Compares the string form of the work UUID that was stored when the upload was
                // enqueued.
                if (op.getPutFileWorkId().equals(putFileWorkId)) return op;
            }
        }
        return null;
    }

    private WorkTicketFileUploadOperation findBySaveMetaDataId(int saveMetaDataId) {

        synchronized (operations) {
            for (WorkTicketFileUploadOperation op : (ArrayList<WorkTicketFileUploadOperation>) operations) {
                if (op.getSaveMetaDataId() == saveMetaDataId) return op;
            }
        }
        return null;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Runs when the ViewModel is cleared: queued work is cancelled and finished work pruned.
        workManager.cancelAllWork();
        // pruneWork drops finished work records from WorkManager's store after the cancel above.
        workManager.pruneWork();
    }

    // LIVE DATA

    public MutableLiveData getLoading() {
        return loading;
    }

    public AtomicInteger getFailureCount() {
        return failureCount;
    }

    public AtomicInteger getTotalCount() {
        return totalCount;
    }

    public AtomicInteger getSuccessCount() {
        return successCount;
    }

    public LiveData getWorkInfos() {
        return workInfos;
    }

    public WorkManager getWorkManager() {
        return workManager;
    }

    // ACTIONS

    public void updateWorkStatuses(List workInfos){

        if(workInfos.size() > 0){

            for(WorkInfo wi: (List<WorkInfo>)workInfos){

                // Only ids still pending are handled, and each is removed before processing, so
                // repeated LiveData emissions of the same WorkInfo are ignored.
                if(pendingWorkIds != null && pendingWorkIds.contains(wi.getId())){

                    pendingWorkIds.remove(wi.getId());

                    WorkTicketFileUploadOperation op = findByPutWorkId(wi.getId().toString());
                    // The WorkInfo state is stored by its enum ordinal.
                    op.setPutFileWorkStatus(wi.getState().ordinal());

                    // Whatever state arrives in the first update for an id, any state other than
                    // FAILED goes on to the metadata save.
                    if(wi.getState() == WorkInfo.State.FAILED){
                        failureCount.incrementAndGet();
                        checkAllFinished();
                    }else{
                        // Success is not counted here; it is counted only when the metadata reply
                        // comes back.
                        persistFileMetaData(op);
                    }
                }
            }
        }
    }

    public void reset(){

        // New lists replace the old ones rather than clearing them, and the counters and loading
        // flag go back to their start values.
        pendingWorkIds = new ArrayList<>();
        operations = new ArrayList<>();

        totalCount.set(0);
        successCount.set(0);
        failureCount.set(0);

        loading.postValue(false);
    }

    // CALLBACKS

    @Override
    public void onRequestFinished(int requestId, int statusCode, Response response, Request request, ApiAction action) {

        // Only the upload-link and metadata-save actions are handled; every other action falls to
        // the empty default.
        switch(action){
            case ACTION_GET_WORK_TICKET_AZ_FILE_UPLOAD_DATA:{

                // For this action the requestId is the one returned by getAzFileUploadData and
                // stored as getFileLinkId.
                WorkTicketFileUploadOperation op = findByFileLinkId(requestId);
                if(op != null){

                    // A nonzero statusCode counts as a failure before the response is even looked
                    // at.
                    if(statusCode != 0){
                        op.setErrorMsg("Service error");
                        op.setSuccess(false);
                        op.setGetFileLinkStatus(statusCode);

                        failureCount.incrementAndGet();
                        checkAllFinished();

                    }else {

                        if (response != null && (response.getHttpStatusCode() == 200)) {

                            op.setGetFileLinkStatus(response.getHttpStatusCode());

                            Gson gson = new Gson();
                            // The JSON body supplies the blob id and the upload URL the worker
                            // will use.
                            AzureUploadDataResponse resp = gson.fromJson(response.getBody(), AzureUploadDataResponse.class);
                            op.setBlobId(resp.getBlobId());
                            op.setUploadUrl(resp.getUploadUrl());

                            // Work with the same entity, category and file name gets the same
                            // unique name, so REPLACE swaps out any earlier pending upload of it.
                            String uniqueWorkName = op.getEntityId() + op.getFileCategoryId() + op.getFileName();

                            // The worker receives the upload URL, file URI and MIME type. It asks
                            // for expedited running, falls back to normal work when the quota is
                            // used up, and waits for FileUtils' constraints.
                            OneTimeWorkRequest req1 = new OneTimeWorkRequest.Builder(FileUploadWorker.class)
                                    .addTag("FILE_UPLOAD_WORK")
                                    .setInputData(new androidx.work.Data.Builder()
                                            .putString("UPLOAD_URL", op.getUploadUrl())
                                            .putString("FILE_URI", op.getFileUri())
                                            .putString("MIME_TYPE", op.getMimeType())
                                            .build())
                                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                                    .setConstraints(FileUtils.FILE_UPLOAD_WORK_CONSTRAINT)
                                    .build();

                            UUID id = req1.getId();

                            // The id is recorded on the operation and in the pending list before
                            // enqueueing, so the first status update can already be matched.
                            op.setPutFileWorkId(id.toString());
                            pendingWorkIds.add(id);
                            // Start work
                            workManager.enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.REPLACE, req1);

                        } else {

                            // When a response exists, its HTTP code and body are folded into the
                            // error message.
                            op.setErrorMsg(response == null ? "Service error" : "Service error: (" + response.getHttpStatusCode() + ")" + response.getBody());
                            op.setSuccess(false);

                            // Error handling here
                            op.setGetFileLinkStatus(response == null ? statusCode : response.getHttpStatusCode());
                            failureCount.incrementAndGet();
                            checkAllFinished();
                        }
                    }
                }
                break;
            }
            case ACTION_SAVE_WORK_TICKET_FILE_METADATA: {

                WorkTicketFileUploadOperation op = findBySaveMetaDataId(requestId);
                if(op != null){

                    if(statusCode != 0){
                        // A metadata save that fails deletes the blob that was already uploaded,
                        // so no orphaned file is left without metadata.
                        workTicketModel.deleteBlob(op.getBlobId(), op.getEntityId(), op.getExtension(), op.getFileCategoryId());
                        op.setErrorMsg("Service error");
                        op.setSuccess(false);
                        op.setSaveMetaDataStatus(statusCode);
                        failureCount.incrementAndGet();
                        checkAllFinished();
                    }else {

                        if (response != null && (response.getHttpStatusCode() == 200)) {
                            op.setSaveMetaDataStatus(response.getHttpStatusCode());
                            op.setSuccess(true);
                            // Only this branch counts a success; failure paths also call
                            // checkAllFinished after counting a failure.
                            successCount.incrementAndGet();
                            checkAllFinished();

                        } else {

                            // Error handling here
                            workTicketModel.deleteBlob(op.getBlobId(), op.getEntityId(),
                                    op.getExtension(), op.getFileCategoryId());
                            op.setErrorMsg(response == null ? "Service error" : "Service error: (" + response.getHttpStatusCode() + ")" + response.getBody());
                            op.setSuccess(false);
                            op.setSaveMetaDataStatus(response == null ? statusCode : response.getHttpStatusCode());
                            failureCount.incrementAndGet();
                            checkAllFinished();
                        }
                    }
                }

                break;
            }
            default:{break;}
        }

    }

    /**
     * Operations are appended to the current list, so those from earlier calls stay until reset
     * runs. Each one is tagged with the id of its link request.
     */
    public void requestUploadLinks(ArrayList operations) {

        for (WorkTicketFileUploadOperation op: (ArrayList<WorkTicketFileUploadOperation>) operations) {

            int id = workTicketModel.getAzFileUploadData(op.getFileName(), op.getFileCategoryId(),
                    op.getEntityId(), op.getExtension(), op.getFileUri());

            op.setGetFileLinkId(id);
            this.operations.add(op);
        }
    }

}
