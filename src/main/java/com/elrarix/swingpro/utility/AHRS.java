package com.elrarix.swingpro.utility;

/**
 * Attitude estimator that keeps a 3x3 direction cosine matrix. Each step rotates it by gyro rates,
 * keeps it orthonormal, and corrects it with accelerometer and compass terms. roll, pitch and yaw
 * come out in radians.
 */
public class AHRS {

    private static final int M_X_MIN = -600; // Minimum x magnetometer values
    private static final int M_Y_MIN = -600; // Minimum y magnetometer values
    private static final int M_Z_MIN = -600; // Minimum z magnetometer values
    private static final int M_X_MAX = 600;  // Maximum x magnetometer values
    private static final int M_Y_MAX = 600;  // Maximum y magnetometer values
    private static final int M_Z_MAX = 600;  // Maximum z magnetometer values

    /**
     * Accel readings share this scale: Drift_correction divides the accel magnitude by 256, so a
     * 1g reading gives 1.0.
     */
    private static final int GRAVITY = 256; //Accelerometer reading for 1g

    private static final float Gyro_Gain_X = 0.07f; //X axis Gyro gain
    private static final float Gyro_Gain_Y = 0.07f; //Y axis Gyro gain
    private static final float Gyro_Gain_Z = 0.07f; //Z axis Gyro gain

    private static final float Kp_ROLLPITCH = 0.02f; //Pitch&Roll Proportional Gain
    private static final float Ki_ROLLPITCH = 0.00002f; //Pitch&Roll Integrator Gain
    private static final float Kp_YAW = 0.09f; //Yaw Proportional Gain
    private static final float Ki_YAW = 0.00000f; //Yaw Integrator Gain

    private int[] SENSOR_SIGN = { 1, 1, 1, 1, 1, 1, 1, 1, 1 }; //Sign of each gyro, accel and compass axis
    long timer=0;
    long timer24=0;
    long timer_old;
    public float[] AN = new float[6]; //array that stores the raw gyro and accel data
    public int[] AN_OFFSET = { 0, 0, 0, 0, 0, -GRAVITY }; //Array that stores the Offset of the gyros and accels

    float Accel_Vector[]= {0,0,0}; //Store the acceleration in a vector
    float Gyro_Vector[]= {0,0,0}; //Store the gyros rutn rate in a vector
    float Omega_Vector[]= {0,0,0}; //Corrected Gyro_Vector data
    float Omega_P[]= {0,0,0}; //Omega Proportional correction
    float Omega_I[]= {0,0,0}; //Omega Integrator
    float Omega[]= {0,0,0};

    float errorRollPitch[]= {0,0,0};
    float errorYaw[]= {0,0,0};

    int counter=0;
    float gyro_x, gyro_y, gyro_z;

    byte gyro_sat=0;
    float magnetom_x;
    float magnetom_y;
    float magnetom_z;
    float c_magnetom_x;
    float c_magnetom_y;
    float c_magnetom_z;
    float MAG_Heading;
    float accel_x;
    float accel_y;
    float accel_z;

    float[][] DCM_Matrix = {{1,0,0},{0,1,0},{0,0,1}};
    float[][] Update_Matrix = {{0,1,2},{3,4,5},{6,7,8}}; //Gyros here

    float[][] Temporary_Matrix = {{0,0,0} ,{0,0,0} ,{0,0,0}};

    public float roll;
    public float pitch;
    public float yaw;

    float Scaled_Omega_P[] = new float[3];
    float Scaled_Omega_I[] = new float[3];

    public boolean bHeading = false;

    private float ToRad(float x) {
        return (x * 0.01745329252f); // * PI / 180
    }

    private float ToDeg(float x) {
        return (x * 57.2957795131f); //  * 180 / PI
    }

    /**
     * The raw gyro value times 0.07 gives degrees per second, which is then converted to radians:
     * raw 100 gives 7 deg/s, about 0.122 rad/s.
     */
    private float Gyro_Scaled_X(float x) {
        return ToRad(Gyro_Gain_X) * x; //Return the scaled ADC raw data of the gyro in radians for second
    }

    private float Gyro_Scaled_Y(float x) {
        return ToRad(Gyro_Gain_Y) * x; //Return the scaled ADC raw data of the gyro in radians for second
    }

    private float Gyro_Scaled_Z(float x) {
        return ToRad(Gyro_Gain_Z) * x; //Return the scaled ADC raw data of the gyro in radians for second
    }

    /**
     * Returns the matrix to identity and clears all rates and correction terms, including the
     * accumulated Omega_I. The raw readings AN and the offsets AN_OFFSET are kept.
     */
    public void reset() {
        for (int x=0; x < 3; x++) {
            for (int y=0; y < 3; y++) {
                DCM_Matrix[x][y]=0.0f;
                Temporary_Matrix[x][y]=0.0f;
            }
            Accel_Vector[x]=0;
            Gyro_Vector[x]=0;
            Omega_Vector[x]=0;
            Omega_P[x]=0;
            Omega_I[x]=0;
            Omega[x]=0;
            errorRollPitch[x]=0;
            errorYaw[x]=0;
        }
        DCM_Matrix[0][0]=1.0f;
        DCM_Matrix[1][1]=1.0f;
        DCM_Matrix[2][2]=1.0f;

        yaw=0.0f;
        pitch=0.0f;
        roll=0.0f;

        MAG_Heading=0;
    }

    /**
     * Keeps the raw sample in AN[0..2] so init() can build offsets from it, and applies the
     * current offset and sign.
     */
    public void Read_Gyro(float x, float y, float z) {
        AN[0] = x;
        AN[1] = y;
        AN[2] = z;

        gyro_x = (SENSOR_SIGN[0]*(AN[0]-AN_OFFSET[0]));
        gyro_y = (SENSOR_SIGN[1]*(AN[1]-AN_OFFSET[1]));
        gyro_z = (SENSOR_SIGN[2]*(AN[2]-AN_OFFSET[2]));
    }

    public void Read_Accel(float x, float y, float z) {
        AN[3] = x;
        AN[4] = y;
        AN[5] = z;

        accel_x = (SENSOR_SIGN[3]*(AN[3]-AN_OFFSET[3]));
        accel_y = (SENSOR_SIGN[4]*(AN[4]-AN_OFFSET[4]));
        accel_z = (SENSOR_SIGN[5]*(AN[5]-AN_OFFSET[5]));
    }

    public void Read_Compass(float x, float y, float z) {
        magnetom_x = (SENSOR_SIGN[6]*x);
        magnetom_y = (SENSOR_SIGN[7]*y);
        magnetom_z = (SENSOR_SIGN[8]*z);
    }

    public void init() {
        // Offsets come from the last stored raw values alone, with no averaging, truncated toward
        // zero (AN[0]=70.5 gives offset 70). Call after Read_Gyro and Read_Accel on a still sensor.
        // The z offset is then lowered by GRAVITY, so a still z reading keeps its 1 g.
        for(int y=0; y<6; y++)
            AN_OFFSET[y] = (int) AN[y];

        // Initialize gravity offset
        AN_OFFSET[5] -= (SENSOR_SIGN[5] * GRAVITY);
    }

    /**
     * Tilt-compensates with the current roll and pitch, so the heading matches the attitude from
     * the last Euler_angles call. The result, in radians, is also stored in MAG_Heading, which
     * Drift_correction reads.
     */
    public float Compass_Heading() {
        float mag_x =0;
        float mag_y =0;
        float cos_roll=0, sin_roll=0, cos_pitch=0, sin_pitch=0;

        //Calculate compass
        cos_roll =(float) Math.cos(roll);
        sin_roll =(float) Math.sin(roll);
        cos_pitch =(float) Math.cos(pitch);
        sin_pitch =(float) Math.sin(pitch);

        c_magnetom_x = (magnetom_x);
        c_magnetom_y = (magnetom_y);
        c_magnetom_z = (magnetom_z);

        //Tilt compensated magnetic field X
        mag_x = (float) (c_magnetom_x*cos_pitch+c_magnetom_y*sin_roll*sin_pitch+c_magnetom_z*cos_roll*sin_pitch);
        //Tilt compensated magnetic field Y:
        mag_y = (float) (c_magnetom_y*cos_roll-c_magnetom_z*sin_roll);
        //Magnetic heading
        MAG_Heading  = (float) Math.atan2(-mag_y,mag_x);

        return MAG_Heading;
    }

    /**
     * Restores orthonormality lost to rounding in Matrix_update. The rows are scaled by the
     * first-order estimate (3 - |r|^2)/2 of 1/|r|: |r|^2 = 1.02 gives 0.99, where the exact value
     * is 0.9901.
     */
    public void Normalize() {
        float error=0;
        float[][] temporary = new float[3][3];
        float renorm=0;

        error =0;
        // Dot product of rows 0 and 1; it is zero when they are orthogonal. Half of the error is
        // taken from each row, which is why both are built from the unmodified rows in temporary.
        for(int c=0; c<3; c++)
            error+= (DCM_Matrix[0][c] * DCM_Matrix[1][c]);

        error *= -0.5f;
        for(int c=0; c<3; c++)
            temporary[0][c] = error * DCM_Matrix[1][c];

        for(int c=0; c<3; c++)
            temporary[1][c] = error * DCM_Matrix[0][c];

        for(int c=0; c<3; c++)
            temporary[0][c] =temporary[0][c] + DCM_Matrix[0][c];

        for(int c=0; c<3; c++)
            temporary[1][c] =temporary[1][c] + DCM_Matrix[1][c];

        // Row 2 is rebuilt as the cross product of the corrected rows 0 and 1, so it is orthogonal
        // to both.
        temporary[2][0] = temporary[0][1] * temporary[1][2] - temporary[0][2] * temporary[1][1];
        temporary[2][1] = temporary[0][2] * temporary[1][0] - temporary[0][0] * temporary[1][2];
        temporary[2][2] = temporary[0][0] * temporary[1][1] - temporary[0][1] * temporary[1][0];

        renorm =0;
        for(int c=0; c<3; c++)
            renorm+= (temporary[0][c] * temporary[0][c]);
        renorm = (float) (.5 * (3-renorm));
        for(int c=0; c<3; c++)
            DCM_Matrix[0][c] = temporary[0][c]*renorm;

        renorm =0;
        for(int c=0; c<3; c++)
            renorm+= (temporary[1][c] * temporary[1][c]);
        renorm =  (float) (.5 * (3-renorm));
        for(int c=0; c<3; c++)
            DCM_Matrix[1][c] = temporary[1][c]*renorm;

        renorm =0;
        for(int c=0; c<3; c++)
            renorm+= (temporary[2][c] * temporary[2][c]);
        renorm =  (float) (.5 * (3-renorm));
        for(int c=0; c<3; c++)
            DCM_Matrix[2][c] = temporary[2][c]*renorm;
    }

    public float constrain(float x, float a, float b) {
        float result = x;
        if (x < a) {
            result = a;
        }
        if (x > b) {
            result = b;
        }
        return result;
    }

    public void Drift_correction() {
        float mag_heading_x;
        float mag_heading_y;
        float errorCourse=0;
        // The magnitude is divided by 256, the same scale as GRAVITY, so a reading of (0, 0, 256)
        // gives 1.0.
        float accelMagnitude=0;
        float Accel_weight=0;

        //****Roll and Pitch***************
        accelMagnitude=(float) (Math.sqrt(Accel_Vector[0] * Accel_Vector[0] + Accel_Vector[1] * Accel_Vector[1] + Accel_Vector[2] * Accel_Vector[2])) / 256;

        // Cross product of the measured accel and DCM row 2. It is zero when they are parallel.
        errorRollPitch[0] =  Accel_Vector[1] * DCM_Matrix[2][2] - Accel_Vector[2] * DCM_Matrix[2][1];
        errorRollPitch[1] =  Accel_Vector[2] * DCM_Matrix[2][0] - Accel_Vector[0] * DCM_Matrix[2][2];
        errorRollPitch[2] =  Accel_Vector[0] * DCM_Matrix[2][1] - Accel_Vector[1] * DCM_Matrix[2][0];

        for(int c=0; c<3; c++)
            Omega_P[c] = errorRollPitch[c] * (Kp_ROLLPITCH * Accel_weight);

        for(int c=0; c<3; c++)
            Scaled_Omega_I[c]=  errorRollPitch[c] * (Ki_ROLLPITCH * Accel_weight);

        for(int c=0; c<3; c++)
            Omega_I[c] = Omega_I[c] + Scaled_Omega_I[c];

        //*****YAW***************
        mag_heading_x = (float) Math.cos(MAG_Heading);
        mag_heading_y = (float) Math.sin(MAG_Heading);
        // With DCM[0][0] = cos(yaw) and DCM[1][0] = sin(yaw) this equals sin(MAG_Heading - yaw).
        // It is zero when the two headings agree.
        errorCourse=(DCM_Matrix[0][0]*mag_heading_y) - (DCM_Matrix[1][0]*mag_heading_x);  //Calculating YAW error
        for(int c=0; c<3; c++)
            errorYaw[c] = DCM_Matrix[2][c] * errorCourse;

        for(int c=0; c<3; c++)
            Scaled_Omega_P[c] = errorYaw[c] * Kp_YAW;

        for(int c=0; c<3; c++)
            Omega_P[c] = Omega_P[c] + Scaled_Omega_P[c];//Adding  Proportional.


        for(int c=0; c<3; c++)
            Scaled_Omega_I[c] = errorYaw[c] * Ki_YAW;

        for(int c=0; c<3; c++)
            Omega_I[c] = Omega_I[c] + Scaled_Omega_I[c];//adding integrator to the Omega_I
    }

    /**
     * Uses the latest gyro and accel values, so Read_Gyro and Read_Accel come first. It applies a
     * first-order rotation: DCM += DCM * Update_Matrix.
     */
    public void Matrix_update() {
        Gyro_Vector[0] = Gyro_Scaled_X(gyro_x); //gyro x roll
        Gyro_Vector[1] = Gyro_Scaled_Y(gyro_y); //gyro y pitch
        Gyro_Vector[2] = Gyro_Scaled_Z(gyro_z); //gyro Z yaw

        Accel_Vector[0] = accel_x;
        Accel_Vector[1] = accel_y;
        Accel_Vector[2] = accel_z;

        // Omega_I and Omega_P hold the terms from the previous Drift_correction call. They keep
        // their values until that runs again or reset() clears them.
        for(int c=0; c<3; c++)
            Omega[c] = Gyro_Vector[c] + Omega_I[c]; //adding integrator term

        for(int c=0; c<3; c++)
            Omega_Vector[c] = Omega[c] + Omega_P[c]; //adding proportional term

        // Update_Matrix is the skew-symmetric matrix of Omega_Vector scaled by 0.002631579, with
        // zeros on the diagonal.
        Update_Matrix[0][0]=0;
        Update_Matrix[0][1]=-GWDefine.DEF_SAMPLING_TIME *Omega_Vector[2];//-z
        Update_Matrix[0][2]=GWDefine.DEF_SAMPLING_TIME  *Omega_Vector[1];//y
        Update_Matrix[1][0]=GWDefine.DEF_SAMPLING_TIME  *Omega_Vector[2];//z
        Update_Matrix[1][1]=0;
        Update_Matrix[1][2]=-GWDefine.DEF_SAMPLING_TIME*Omega_Vector[0];//-x
        Update_Matrix[2][0]=-GWDefine.DEF_SAMPLING_TIME *Omega_Vector[1];//-y
        Update_Matrix[2][1]=GWDefine.DEF_SAMPLING_TIME *Omega_Vector[0];//x
        Update_Matrix[2][2]=0;

        //Temporary_Matrix = DCM_Matrix * Update_Matrix
        float[] op = new float[3];
        for(int x=0;  x<3;  x++) {
            for(int y=0;  y<3;  y++) {
                for(int w=0;  w<3;  w++) {
                    op[w] = DCM_Matrix[x][w]*Update_Matrix[w][y];
                    Temporary_Matrix[x][y] = 0;
                    Temporary_Matrix[x][y]= op[0] + op[1] + op[2];
                }
            }
        }

        // This additive step leaves the matrix slightly off orthonormal, which Normalize corrects.
        for(int x=0;  x<3;  x++) {
            for(int y=0;  y<3;  y++) {
                DCM_Matrix[x][y] += Temporary_Matrix[x][y];
            }
        }
    }

    public void Euler_angles() {
        // Reads only row 2 and column 0. If the matrix drifts so that |DCM[2][0]| > 1, Math.asin
        // returns NaN.
        pitch = (float) -Math.asin(DCM_Matrix[2][0]);
        roll = (float) Math.atan2(DCM_Matrix[2][1],DCM_Matrix[2][2]);
        yaw = (float) Math.atan2(DCM_Matrix[1][0],DCM_Matrix[0][0]);
    }
}
