/*
 * Success and error listener for a presenter network request. A success response is decrypted with
 * the presenter's encryptor. For type 3, both outcomes end by calling the dialog's updateLabel, so
 * the label refreshes whether the request succeeds or fails; other types take no further action.
 */
package app.home;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public final class ResponseCallback implements L1.n_2, L1.m_2 {
  public final HomeEKeyPresenter HomeEKeyPresenter;
  public final int type;

  public ResponseCallback(HomeEKeyPresenter HomeEKeyPresenter, int Type) {
    this.HomeEKeyPresenter = HomeEKeyPresenter;
    this.type = Type;
  }

  @Override
  public void e(L1.o_2 Error) {
    Objects.toString(Error);

    if(this.type == 3) {
      this.HomeEKeyPresenter.homeDialog.updateLabel();
    }
  }

  @Override
  public void i(Object Response) {
    JSONObject JsonResponse = (JSONObject) Response;
    this.HomeEKeyPresenter.encryptor.decrypt(JsonResponse).toString();

    if(this.type == 3) {
      this.HomeEKeyPresenter.homeDialog.updateLabel();
    }
  }
}
