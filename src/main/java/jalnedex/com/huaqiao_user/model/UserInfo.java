/*
 * Holds one user account and profile as plain fields: ids, login data, personal details, body
 * measurements with their units, leaderboard switches, activity type, unit system, audit times,
 * status flags, career and identity. Each field has a getter and a setter with no checks, so
 * values are stored and returned exactly as given. Most values are Strings, including numbers such
 * as age, height and weight, and no parsing or unit conversion happens here. toString builds a
 * one-line dump of most of the fields.
 */
package jalnedex.com.huaqiao_user.model;

public class UserInfo {

    private String id;//用户账号对应的id
    private String userId;//用户账号对应的userId
    private String loginName;//用户登录名
    private String password;//用户密码
    private String name;//用户姓名
    private String anotherName;//别名
    private String country;//所在国家
    private String city;//所在城市
    private String postcode;//邮编
    /**
     * aboutMe, and imageName below, carry no label; both are plain Strings with no length or
     * format check.
     */
    private String aboutMe;
    private String hobby;//爱好
    private String sex;//性别
    private String birthday;//生日
    /**
     * age is kept next to birthday, but neither is computed from the other. Each is set on its
     * own, so the two can disagree.
     */
    private String age;//年龄
    private String email;//邮箱
    private String phone;//手机号码
    private String address;//地址
    /**
     * Each measurement is split into a value and a separate unit String, for example height "175"
     * with heightSymbol "cm". This class never combines or converts the pair.
     */
    private String height;//身高
    private String heightSymbol;//身高单位
    private String stride;//跨距
    private String strideSymbol;//跨距单位
    private String runStride;//跑步跨距
    private String runStrideSymbol;//跑步跨距单位
    private String weight;//体重
    private String weightSymbol;//体重单位
    private String watchRole;//智能手表类型
    private String imageName;
    /**
     * Booleans default to false, so an object built without these setters reports both
     * leaderboards as hidden.
     */
    private boolean showFriedsLeaderboard;//是否显示好友排行
    private boolean showTotalLeaderboard;//是否显示总排行
    /**
     * activity is an int and starts at 0 if it is never set; the values it may take are not
     * defined in this class.
     */
    private int activity;//活动类型
    /**
     * Nothing here ties unitSystem to the per-field symbols, so the two can hold inconsistent
     * units.
     */
    private String unitSystem;//单位制
    /**
     * createTime, updateTime and updateBy are plain Strings set by callers. No setter updates them
     * automatically, so updateTime does not change when other fields are set.
     */
    private String createTime;//创建时间
    private String updateTime;//更新时间
    private String updateBy;//更新人
    /**
     * activated and valid have no label. Both start as false, so a fresh instance reads as not
     * activated and not valid until the setters run.
     */
    private boolean activated;
    private boolean valid;
    private String contactPhone;//联系电话
    private String identity;//用户权限


    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    /**
     * Boolean accessors use the is prefix, so bean-based tools see properties named activated,
     * valid, showFriedsLeaderboard and showTotalLeaderboard. The spelling Frieds must stay as it
     * is for those names to line up with the fields.
     */
    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAge() {
        return age;
    }

    /**
     * Takes age as text, and non-numeric input is accepted unchanged.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public String getAnotherName() {
        return anotherName;
    }

    public void setAnotherName(String anotherName) {
        this.anotherName = anotherName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * The career field is declared further down, after its accessors; that placement makes no
     * difference in Java.
     */
    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    /**
     * career is not part of toString's output.
     */
    private String career;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHeightSymbol() {
        return heightSymbol;
    }

    public void setHeightSymbol(String heightSymbol) {
        this.heightSymbol = heightSymbol;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * identity, labelled as the user's permission, is also left out of toString.
     */
    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getRunStride() {
        return runStride;
    }

    public void setRunStride(String runStride) {
        this.runStride = runStride;
    }

    public String getRunStrideSymbol() {
        return runStrideSymbol;
    }

    public void setRunStrideSymbol(String runStrideSymbol) {
        this.runStrideSymbol = runStrideSymbol;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public boolean isShowFriedsLeaderboard() {
        return showFriedsLeaderboard;
    }

    public void setShowFriedsLeaderboard(boolean showFriedsLeaderboard) {
        this.showFriedsLeaderboard = showFriedsLeaderboard;
    }

    public boolean isShowTotalLeaderboard() {
        return showTotalLeaderboard;
    }

    public void setShowTotalLeaderboard(boolean showTotalLeaderboard) {
        this.showTotalLeaderboard = showTotalLeaderboard;
    }

    public String getStride() {
        return stride;
    }

    public void setStride(String stride) {
        this.stride = stride;
    }

    public String getStrideSymbol() {
        return strideSymbol;
    }

    public void setStrideSymbol(String strideSymbol) {
        this.strideSymbol = strideSymbol;
    }

    public String getUnitSystem() {
        return unitSystem;
    }

    public void setUnitSystem(String unitSystem) {
        this.unitSystem = unitSystem;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getWatchRole() {
        return watchRole;
    }

    public void setWatchRole(String watchRole) {
        this.watchRole = watchRole;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeightSymbol() {
        return weightSymbol;
    }

    public void setWeightSymbol(String weightSymbol) {
        this.weightSymbol = weightSymbol;
    }

    /**
     * Concatenates fields in declaration order from id to contactPhone inside UserInfo{...},
     * separated by ", ". Strings appear as name='value', while the booleans and activity appear as
     * name=value. A null String prints as 'null' in quotes. For example, id "7" and activated true
     * give text starting UserInfo{id='7', and containing activated=true. career and identity are
     * not included.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "id='" + id + '\'' +
                ", userId='" + userId + '\'' +
                ", loginName='" + loginName + '\'' +
                ", password='" + password + '\'' +
                ", name='" + name + '\'' +
                ", anotherName='" + anotherName + '\'' +
                ", country='" + country + '\'' +
                ", city='" + city + '\'' +
                ", postcode='" + postcode + '\'' +
                ", aboutMe='" + aboutMe + '\'' +
                ", hobby='" + hobby + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", age='" + age + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", address='" + address + '\'' +
                ", height='" + height + '\'' +
                ", heightSymbol='" + heightSymbol + '\'' +
                ", stride='" + stride + '\'' +
                ", strideSymbol='" + strideSymbol + '\'' +
                ", runStride='" + runStride + '\'' +
                ", runStrideSymbol='" + runStrideSymbol + '\'' +
                ", weight='" + weight + '\'' +
                ", weightSymbol='" + weightSymbol + '\'' +
                ", watchRole='" + watchRole + '\'' +
                ", imageName='" + imageName + '\'' +
                ", showFriedsLeaderboard=" + showFriedsLeaderboard +
                ", showTotalLeaderboard=" + showTotalLeaderboard +
                ", activity=" + activity +
                ", unitSystem='" + unitSystem + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", updateBy='" + updateBy + '\'' +
                ", activated=" + activated +
                ", valid=" + valid +
                ", contactPhone='" + contactPhone + '\'' +
                '}';
    }
}
