/*
 * Sends a request either on the calling thread with send or in the background with sendAsync. send
 * passes the request to the inherited execute with f.class and returns the a field of the result,
 * or FAIL when the result is null. sendAsync runs send inside an AsyncTask and reports to an
 * optional a_2 callback: a() before the work starts and a(result) once it finishes.
 */
package u.upd;

import android.os.AsyncTask;

public class d_2 extends g {
    private static final String TAG = d_2.class.getName();

    public f.a_2 send(e_2 request) {
        f response = this.execute(request, f.class);
        return response == null ? f.a_2.FAIL : response.a;
    }

    public void sendAsync(e_2 req, d_2.a_2 callback) {
        try {
            (new d_2.b_2(req, callback)).execute(new Integer[0]);
        } catch (Exception e) {
            // If starting the task throws, the exception goes to u.upd.b_2.b under TAG and the
            // callback still receives FAIL, so a caller always gets a result.
            u.upd.b_2.b(TAG, "", e);
            if (callback != null) {
                callback.a(f.a_2.FAIL);
            }
        }
    }

    /**
     * a() is called from onPreExecute before the work, and a(result) from onPostExecute with the
     * result of send.
     */
    public interface a_2 {
        void a();
        void a(f.a_2 result);
    }

    private class b_2 extends AsyncTask<Integer, Void, f.a_2> {
        private e_2 b;
        private d_2.a_2 c;

        public b_2(e_2 request, d_2.a_2 callback) {
            this.b = request;
            this.c = callback;
        }

        protected f.a_2 a(Integer... params) {
            return d_2.this.send(this.b);
        }

        protected void a(f.a_2 result) {
            if (this.c != null) {
                this.c.a(result);
            }

        }

        /**
         * Runs off the main thread and delegates to a(params), which calls the outer send with the
         * stored request.
         */
        protected f.a_2 doInBackground(Integer... params) {
            return this.a(params);
        }

        protected void onPreExecute() {
            if (this.c != null) {
                this.c.a();
            }

        }

        protected void onPostExecute(f.a_2 result) {
            this.a(result);
        }
    }
}
