package bus;

import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;

/**
 * Posted by eHubService when a request ends: resultCode is 0 on success and -1 on failure,
 * requestId is the id ServiceHelper gave the request.
 */
public class ResponseEvent {
    public final int resultCode;
    public final Response response;
    public final int requestId;
    public final Request request;

    public ResponseEvent(int resultCode, Response response, int requestId, Request request) {
        this.resultCode = resultCode;
        this.response = response;
        this.requestId = requestId;
        this.request = request;
    }
}
