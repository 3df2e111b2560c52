package o;

final class LocalDataWriter extends StringCallback {
    private DataProvider country;
    private boolean save;

    LocalDataWriter(DataProvider dataProvider, boolean saveData) {
        this.country = dataProvider;
        this.save = saveData;
    }

    @Override
    public final void onData(String data) {
        // An empty string leaves the stored local data untouched and skips any clearing.
        if (!data.isEmpty()) {
            AppPreferences.putString("localdata", data);
            // Clearing happens only after the new value has been written.
            if (this.save) {
                DataProvider.clearLocalData(this.country);
            }
        }
    }
}
